/*
 * Stand-in for Facebook's mobile site (m.facebook.com / mbasic.facebook.com), which cannot be had here.
 * A small web server on 127.0.0.1 that holds one social graph in memory (people, pages and groups, friends,
 * followers, posts, photos in albums, videos, likes, comments, shares, message threads, notifications,
 * privacy and follow settings) and serves plain HTML pages with stable ids, classes and data- attributes,
 * which code.network.parser.Parser reads, and the forms and links the app posts: login, post with an image
 * (multipart), like, follow, privacy changes, send message. A posted form changes the graph, so the next
 * page shows it. The app reaches it through the system property facebook.url (see JsoupTask).
 * Sessions: the login form sets the cookies c_user and xs; any other page without a valid pair is
 * redirected to /login.php, which the app reads as an expired session. State changes also need the
 * session's fb_dtsg token, which every page that offers them carries.
 * Use: FacebookServer s = FacebookServer.start(0); s.url(); s.stop(); or: java facebook.FacebookServer [port]
 */
package facebook;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class FacebookServer {
    /** The seeded account: its id, login and password. */
    public static final long USER_ID = 100004000000001L;
    public static final String LOGIN = "anna@example.com", PASSWORD = "anna-pass-1";
    static final int PAGE = 5;
    static final String[] AUDIENCES = {"public", "friends", "only_me"};
    static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAB4/////yH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==");

    static class Person {
        long id; String kind, name, username, sex = "0", birthday = "", city = "", nick = "";
        String profile = "friends", follow = "friends";
        boolean online; long registered;
        Set<Long> friends = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
    }

    static class Item {
        long id, owner, author, parent, album, time; int audience, views;
        String kind, text = "", image = "";
        Set<Long> likes = new LinkedHashSet<>(); List<String[]> comments = new ArrayList<>();
    }

    static class Album { long id, owner; String name, kind; }

    static class Message { long from, time; String text; }

    static class Note { long id, to, time, context; String type, subtype; long[] uids; boolean unread = true; }

    private final HttpServer server;
    /**
     * All people, posts, albums, message threads, notifications and sessions live only in these
     * in-memory maps. Every stop or restart therefore loses new posts, likes, follows, messages
     * and logins, unlike the real site, which keeps them.
     */
    private final Map<Long, Person> people = new LinkedHashMap<>();
    private final Map<Long, Item> items = new LinkedHashMap<>();
    private final Map<Long, Album> albums = new LinkedHashMap<>();
    private final Map<String, List<Message>> threads = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 900000000000001L;

    private FacebookServer(int port) throws IOException {
        seed();
        seedOrderObjects();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FacebookServer start(int port) throws IOException {
        return new FacebookServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    // ---------------------------------------------------------------- seed data

    private Person person(long id, String kind, String name, String username, boolean online, long registered) {
        Person p = new Person();
        p.id = id; p.kind = kind; p.name = name; p.username = username; p.online = online; p.registered = registered;
        if (!kind.equals("user")) { p.profile = "public"; p.follow = "public"; }
        people.put(id, p);
        return p;
    }

    private void befriend(long a, long b) {
        people.get(a).friends.add(b);
        people.get(b).friends.add(a);
    }

    private Item item(String kind, long owner, long author, long time, int audience, String text, long... likers) {
        Item it = new Item();
        it.id = nextId++; it.kind = kind; it.owner = owner; it.author = author; it.time = time;
        it.audience = audience; it.text = text;
        if (!kind.equals("post")) it.image = "/img/p" + it.id + ".gif";
        for (long l : likers) it.likes.add(l);
        items.put(it.id, it);
        return it;
    }

    private Album album(long id, long owner, String name, String kind) {
        Album a = new Album();
        a.id = id; a.owner = owner; a.name = name; a.kind = kind;
        albums.put(id, a);
        return a;
    }

    private void message(long from, long to, long time, String text) {
        Message m = new Message();
        m.from = from; m.time = time; m.text = text;
        threads.computeIfAbsent(threadKey(from, to), k -> new ArrayList<>()).add(m);
    }

    private void note(long to, String type, String subtype, long time, long context, long... uids) {
        Note n = new Note();
        n.id = nextId++; n.to = to; n.type = type; n.subtype = subtype; n.time = time; n.context = context; n.uids = uids;
        notes.add(n);
    }

    private void seed() {
        long t = 1546300800L; // 2019-01-01
        Person anna = person(USER_ID, "user", "Anna Smith", "anna.smith", true, 1262304000L);
        anna.sex = "2"; anna.birthday = "12 March 1990"; anna.city = "Riga"; anna.nick = "Annie";
        long boris = 100004000000002L, clara = 100004000000003L, dmitri = 100004000000004L, eva = 100004000000005L,
                felix = 100004000000006L, greta = 100004000000010L, hans = 100004000000011L, irina = 100004000000012L;
        person(boris, "user", "Boris Ivanov", "boris.ivanov", true, 1293840000L).sex = "1";
        person(clara, "user", "Clara Berg", null, false, 1325376000L).sex = "2";
        person(dmitri, "user", "Dmitri Orlov", null, true, 1356998400L).sex = "1";
        person(eva, "user", "Eva Lind", null, false, 1388534400L).sex = "2";
        person(felix, "user", "Felix Roth", null, false, 1420070400L).sex = "1";
        person(greta, "user", "Greta Holm", null, false, 1451606400L).sex = "2";
        Person h = person(hans, "user", "Hans Vogel", "hans.vogel", true, 1483228800L);
        h.sex = "1"; h.profile = "public"; h.follow = "public";
        person(irina, "user", "Irina Koss", null, false, 1514764800L).sex = "2";
        person(200000000000001L, "page", "Riga Coffee", "rigacoffee", false, 1300000000L);
        person(300000000000001L, "group", "Riga Runners", null, false, 1400000000L);
        for (long f : new long[]{boris, clara, dmitri, eva, felix}) befriend(USER_ID, f);
        befriend(boris, clara);
        people.get(USER_ID).followers.add(irina);

        Album uploads = album(500000000000001L, USER_ID, "Uploads", "uploads");
        album(500000000000002L, USER_ID, "Profile pictures", "profile");
        album(500000000000003L, hans, "Uploads", "uploads");
        for (int i = 0; i < 8; i++) {
            Item p = item("photo", USER_ID, USER_ID, t + i * 86400L, i == 7 ? 1 : 0, "Photo " + (i + 1), i % 2 == 0 ? new long[]{boris, dmitri} : new long[]{eva});
            p.album = uploads.id;
            if (i < 3) p.comments.add(new String[]{String.valueOf(clara), "Nice!"});
        }
        Item hansPhoto = item("photo", hans, hans, t + 5000, 0, "Alps", boris);
        hansPhoto.album = 500000000000003L;

        Item first = item("post", USER_ID, USER_ID, t + 10 * 86400L, 0, "Hello from Riga", boris, clara, eva);
        first.comments.add(new String[]{String.valueOf(boris), "Welcome back"});
        item("post", USER_ID, USER_ID, t + 11 * 86400L, 1, "Friends only news", dmitri);
        item("post", USER_ID, boris, t + 12 * 86400L, 0, "Happy birthday, Anna!", USER_ID);
        item("post", USER_ID, clara, t + 13 * 86400L, 0, "See you on Friday");
        Item borisPost = item("post", boris, boris, t + 14 * 86400L, 0, "My new bike", USER_ID, clara);
        item("post", USER_ID, USER_ID, t + 15 * 86400L, 0, "").parent = borisPost.id;
        item("post", boris, boris, t + 16 * 86400L, 0, "Look at this").parent = first.id;
        Item photoPost = item("post", USER_ID, USER_ID, t + 17 * 86400L, 0, "Sunset", felix);
        photoPost.image = "/img/p" + photoPost.id + ".gif";
        item("post", USER_ID, USER_ID, t + 18 * 86400L, 2, "Note to self");
        item("post", hans, hans, t + 19 * 86400L, 0, "Public hello from Hans", boris);

        for (int i = 0; i < 3; i++) item("video", USER_ID, USER_ID, t + (20 + i) * 86400L, i == 2 ? 1 : 0, "Video " + (i + 1), boris).views = 10 * (i + 1);

        message(USER_ID, boris, t + 100, "Hi Boris");
        message(boris, USER_ID, t + 200, "Hi Anna, how are you?");
        message(greta, USER_ID, t + 300, "Hello, we met in Tallinn");
        message(clara, USER_ID, t + 400, "Thanks!");
        message(USER_ID, clara, t + 500, "You are welcome");

        note(USER_ID, "feedback_reaction_generic", "photo", t + 1000, uploads.id, dmitri);
        note(USER_ID, "feed_comment", "owner_of_target", t + 2000, first.id, eva);
        note(USER_ID, "wall", "", t + 3000, first.id, clara);
        note(USER_ID, "follow_profile", "", t + 4000, USER_ID, irina);
        note(USER_ID, "birthday_reminder", "", t + 5000, felix, felix);
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: its path, parameters (query and body), uploaded files and the signed-in viewer. */
    private class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String xs;
        Long viewer;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9));
            else form(new String(body, StandardCharsets.UTF_8));
            Map<String, String> cookies = new HashMap<>();
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2) cookies.put(kv[0], kv[1]);
                }
            xs = cookies.get("xs");
            Long id = sessions.get(xs);
            if (id != null && String.valueOf(id).equals(cookies.get("c_user"))) viewer = id;
        }

        void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                String[] a = kv.split("=", 2);
                p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
        }

        void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                else if (name != null) p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        String get(String key) {
            return p.getOrDefault(key, "");
        }

        long id(String key) {
            return num(get(key));
        }

        boolean tokenOk() {
            return dtsg(xs).equals(get("fb_dtsg"));
        }
    }

    private static long num(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0L; }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(new Req(ex));
            }
        } catch (Exception e) {
            // Any exception is answered with status 500 and the exception's own text as plain
            // text, which the real site does not show.
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void redirect(Req r, String location) throws IOException {
        r.ex.getResponseHeaders().set("Location", location);
        send(r.ex, 302, "text/html", new byte[0]);
    }

    private static void html(Req r, String title, CharSequence body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        send(r.ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static String dtsg(String xs) {
        return "AQ" + Integer.toHexString(String.valueOf(xs).hashCode());
    }

    private static String threadKey(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    private void route(Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("/img/")) {
            byte[] up = uploads.get(path);
            // Every /img/ path that was not uploaded in this process gets the same fixed GIF
            // bytes, so all avatars, covers and seeded photos are identical. The real site serves
            // each picture's own image.
            send(r.ex, 200, up != null ? "image/jpeg" : "image/gif", up != null ? up : GIF);
            return;
        }
        if (path.equals("/login.php")) { login(r); return; }
        if (r.viewer == null) {
            String uri = r.ex.getRequestURI().toString();
            redirect(r, "/login.php?next=" + enc(uri));
            return;
        }
        switch (path) {
            case "/": case "/home.php": html(r, "Facebook", header(r, people.get(r.viewer)) + "<a id=\"composer_link\" href=\"/composer/mbasic/\">What's on your mind?</a> <a href=\"/logout.php\">Log out</a>"); return;
            case "/logout.php": sessions.remove(r.xs); redirect(r, "/login.php"); return;
            case "/profile.php": profile(r, r.p.containsKey("id") ? people.get(r.id("id")) : people.get(r.viewer)); return;
            case "/media/set/": album(r); return;
            case "/story.php": object(r, r.id("story_fbid")); return;
            case "/photo.php": object(r, r.id("fbid")); return;
            case "/video.php": object(r, r.id("v")); return;
            case "/messages/": inbox(r); return;
            case "/messages/read/": thread(r, r.id("tid")); return;
            case "/messages/send/": sendMessage(r); return;
            case "/notifications.php": notifications(r); return;
            case "/composer/mbasic/": composer(r); return;
            case "/composer/mbasic/post.php": post(r); return;
            case "/a/like.php": like(r); return;
            case "/a/subscribe.php": case "/a/unsubscribe.php": follow(r, path.equals("/a/subscribe.php")); return;
            case "/privacy/": privacy(r); return;
            case "/privacy/save.php": savePrivacy(r); return;
        }
        String[] name = path.replaceFirst("^/(groups/)?", "").split("/"); // /<id or username>[/<tab>]
        if (name.length > 1 && !r.p.containsKey("v")) r.p.put("v", name[1]);
        for (Person p : people.values())
            if (name[0].equals(String.valueOf(p.id)) || name[0].equals(p.username)) { profile(r, p); return; }
        if (name.length == 1 && num(name[0]) != 0) { object(r, num(name[0])); return; } // /<object id>, or not available
        send(r.ex, 404, "text/html", "<html><body><div id=\"error\">Page not found</div></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- pages and forms

    private void login(Req r) throws IOException {
        String error = "";
        if (r.ex.getRequestMethod().equals("POST")) {
            // Only the seeded email and password open a session, and every successful login signs
            // in the seeded account; the hidden lsd field is never checked. The real site accepts
            // the credentials of any registered account and signs in that account.
            if (LOGIN.equals(r.get("email")) && PASSWORD.equals(r.get("pass"))) {
                String xs = UUID.randomUUID().toString();
                sessions.put(xs, USER_ID);
                r.ex.getResponseHeaders().add("Set-Cookie", "c_user=" + USER_ID + "; Path=/");
                r.ex.getResponseHeaders().add("Set-Cookie", "xs=" + xs + "; Path=/; HttpOnly");
                redirect(r, r.get("next").startsWith("/") ? r.get("next") : "/home.php");
                return;
            }
            error = "<div id=\"login_error\">The login or password is wrong.</div>";
        }
        html(r, "Log in", error + "<form id=\"login_form\" method=\"post\" action=\"/login.php\">"
                + "<input type=\"hidden\" name=\"lsd\" value=\"AVp" + Long.toHexString(nextId) + "\">"
                + "<input type=\"hidden\" name=\"next\" value=\"" + esc(r.get("next")) + "\">"
                + "<input type=\"text\" name=\"email\"><input type=\"password\" name=\"pass\">"
                + "<input type=\"submit\" name=\"login\" value=\"Log In\"></form>");
    }

    private String img(String path) {
        return url() + path;
    }

    private boolean friends(long a, long b) {
        return people.get(a).friends.contains(b);
    }

    private boolean canSee(long viewer, Item it) {
        if (viewer == it.owner || viewer == it.author) return true;
        boolean friend = friends(it.owner, viewer);
        if (!people.get(it.owner).profile.equals("public") && !friend) return false;
        return it.audience == 0 || (it.audience == 1 && friend);
    }

    private boolean canFollow(long viewer, Person p) {
        return viewer != p.id && (p.follow.equals("public") || friends(p.id, viewer));
    }

    /** The profile block: the same on home, profile, friends, photos, videos and info pages. */
    private String header(Req r, Person p) {
        long v = r.viewer;
        StringBuilder b = new StringBuilder("<div id=\"profile\" data-id=\"" + p.id + "\" data-type=\"" + p.kind + "\">");
        if (p.kind.equals("group")) b.append("<img class=\"cover\" src=\"").append(img("/img/g" + p.id + ".gif")).append("\">");
        else b.append("<img class=\"avatar\" src=\"").append(img("/img/u" + p.id + ".gif")).append("\"><a class=\"avatar_big\" href=\"")
                .append(img("/img/u" + p.id + "_big.gif")).append("\">Profile picture</a>");
        b.append("<h1 class=\"name\">").append(esc(p.name)).append("</h1>");
        if (p.online) b.append("<span class=\"online\">Active now</span>");
        String token = "?id=" + p.id + "&fb_dtsg=" + dtsg(r.xs);
        if (p.followers.contains(v)) b.append("<a id=\"unfollow\" href=\"/a/unsubscribe.php").append(esc(token)).append("\">Unfollow</a>");
        else if (canFollow(v, p)) b.append("<a id=\"follow\" href=\"/a/subscribe.php").append(esc(token)).append("\">Follow</a>");
        boolean friend = friends(p.id, v);
        if (p.kind.equals("user") && v != p.id && (friend || p.profile.equals("public")))
            b.append("<a id=\"message_link\" href=\"/messages/read/?tid=").append(p.id).append("\">Message</a>");
        if (p.kind.equals("user") && (v == p.id || friend))
            b.append("<a id=\"post_link\" href=\"/composer/mbasic/?target=").append(p.id).append("\">Write something</a>");
        return b.append("</div>").toString();
    }

    private String date(long seconds) {
        // Dates are always printed in UTC with US English month names, whatever the viewer's
        // settings, while the real site follows the viewer's language and time zone.
        SimpleDateFormat f = new SimpleDateFormat("d MMMM yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000));
    }

    private String itemHtml(Req r, Item it) {
        Person author = people.get(it.author);
        int shares = 0;
        for (Item other : items.values()) if (other.parent == it.id) shares++;
        String page = it.kind.equals("photo") ? "/photo.php?fbid=" : it.kind.equals("video") ? "/video.php?v=" : "/story.php?story_fbid=";
        StringBuilder b = new StringBuilder("<div class=\"" + it.kind + "\" data-id=\"" + it.id + "\" data-owner=\"" + it.owner
                + "\" data-author=\"" + it.author + "\" data-parent=\"" + it.parent + "\" data-time=\"" + it.time
                + "\" data-audience=\"" + it.audience + "\">");
        b.append("<a class=\"author\" data-id=\"").append(author.id).append("\" href=\"/profile.php?id=").append(author.id).append("\">")
                .append(esc(author.name)).append("</a><img class=\"author_avatar\" src=\"").append(img("/img/u" + author.id + ".gif"))
                .append("\"><abbr class=\"time\">").append(date(it.time)).append("</abbr>");
        b.append("<div class=\"message\">").append(esc(it.text)).append("</div>");
        if (!it.image.isEmpty()) b.append("<img class=\"picture\" src=\"").append(img(it.image)).append("\">");
        if (it.parent != 0) b.append("<a class=\"shared\" href=\"/story.php?story_fbid=").append(it.parent).append("\">Shared post</a>");
        b.append("<a class=\"link\" href=\"").append(page).append(it.id).append("\">Full story</a>");
        b.append("<span class=\"likes\">").append(it.likes.size()).append("</span><span class=\"comments\">").append(it.comments.size())
                .append("</span><span class=\"shares\">").append(shares).append("</span>");
        if (it.kind.equals("video")) b.append("<span class=\"views\">").append(it.views).append("</span>");
        boolean liked = it.likes.contains(r.viewer);
        b.append("<a class=\"").append(liked ? "unlike" : "like").append("\" href=\"/a/like.php?id=").append(it.id)
                .append(liked ? "&amp;unlike=1" : "").append("&amp;fb_dtsg=").append(dtsg(r.xs)).append("\">").append(liked ? "Unlike" : "Like").append("</a>");
        for (String[] c : it.comments)
            b.append("<div class=\"comment\" data-author=\"").append(c[0]).append("\">").append(esc(c[1])).append("</div>");
        return b.append("</div>").toString();
    }

    /** Appends one page (1-based, PAGE a page) of the list, and a#more when another page follows. */
    private <T> void paged(StringBuilder b, Req r, List<T> all, java.util.function.Function<T, String> render) {
        int page = Math.max(1, (int) r.id("page"));
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) b.append(render.apply(all.get(i)));
        if (all.size() > page * PAGE) {
            String q = r.ex.getRequestURI().getRawQuery();
            q = q == null ? "" : q.replaceAll("(^|&)page=\\d*", "").replaceFirst("^&", "");
            b.append("<a id=\"more\" href=\"").append(esc(r.path + "?" + q + (q.isEmpty() ? "" : "&") + "page=" + (page + 1))).append("\">See more</a>");
        }
    }

    private List<Item> visible(Req r, String kind, long owner, long album) {
        List<Item> list = new ArrayList<>();
        for (Item it : items.values())
            if (it.kind.equals(kind) && (album != 0 ? it.album == album : it.owner == owner) && canSee(r.viewer, it)) list.add(it);
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
        return list;
    }

    private void profile(Req r, Person p) throws IOException {
        if (p == null) { send(r.ex, 404, "text/html", new byte[0]); return; }
        StringBuilder b = new StringBuilder(header(r, p));
        switch (r.get("v")) {
            case "friends":
                List<Person> list = new ArrayList<>();
                for (long id : p.friends) list.add(people.get(id));
                paged(b, r, list, f -> "<div class=\"friend\" data-id=\"" + f.id + "\"><img class=\"avatar\" src=\"" + img("/img/u" + f.id + ".gif")
                        + "\"><a class=\"name\" href=\"/profile.php?id=" + f.id + "\">" + esc(f.name) + "</a>"
                        + (f.online ? "<span class=\"online\">Active now</span>" : "") + "</div>");
                break;
            case "photos":
                for (Album a : albums.values())
                    if (a.owner == p.id) b.append("<a class=\"album\" data-id=\"").append(a.id).append("\" data-kind=\"").append(a.kind)
                            .append("\" href=\"/media/set/?set=a.").append(a.id).append("\">").append(esc(a.name)).append("</a>");
                break;
            case "videos":
                paged(b, r, visible(r, "video", p.id, 0), it -> itemHtml(r, it));
                break;
            case "info":
                b.append("<div id=\"info\"><div data-key=\"sex\">").append(p.sex).append("</div><div data-key=\"birthday\">").append(esc(p.birthday))
                        .append("</div><div data-key=\"city\">").append(esc(p.city)).append("</div><div data-key=\"nick\">").append(esc(p.nick))
                        .append("</div><abbr id=\"registered\" data-utime=\"").append(p.registered).append("\">Joined ").append(date(p.registered))
                        .append("</abbr></div>");
                break;
            default:
                paged(b, r, visible(r, "post", p.id, 0), it -> itemHtml(r, it));
        }
        html(r, p.name, b);
    }

    private void album(Req r) throws IOException {
        Album a = albums.get(num(r.get("set").replaceFirst("^a\\.", "")));
        if (a == null) { send(r.ex, 404, "text/html", new byte[0]); return; }
        StringBuilder b = new StringBuilder("<div id=\"album\" data-id=\"" + a.id + "\" data-owner=\"" + a.owner + "\"><h2 class=\"title\">" + esc(a.name) + "</h2></div>");
        paged(b, r, visible(r, "photo", a.owner, a.id), it -> itemHtml(r, it));
        html(r, a.name, b);
    }

    private void object(Req r, long id) throws IOException {
        Item it = items.get(id);
        if (it == null || !canSee(r.viewer, it)) { html(r, "Not available", "<div id=\"error\">This content isn't available</div>"); return; }
        StringBuilder b = new StringBuilder(itemHtml(r, it));
        if (r.viewer == it.author) b.append(setting(r, "audience", AUDIENCES[it.audience], "&id=" + it.id, AUDIENCES));
        html(r, it.kind, b);
    }

    private String setting(Req r, String key, String value, String extra, String... options) {
        StringBuilder b = new StringBuilder("<div class=\"setting\" data-key=\"" + key + "\" data-value=\"" + value + "\">");
        for (String o : options)
            b.append("<a class=\"option\" data-value=\"").append(o).append("\" href=\"")
                    .append(esc("/privacy/save.php?key=" + key + "&value=" + o + extra + "&fb_dtsg=" + dtsg(r.xs))).append("\">").append(o).append("</a>");
        return b.append("</div>").toString();
    }

    private void privacy(Req r) throws IOException {
        Person me = people.get(r.viewer);
        html(r, "Privacy", setting(r, "profile", me.profile, "", "public", "friends") + setting(r, "follow", me.follow, "", "public", "friends"));
    }

    private void savePrivacy(Req r) throws IOException {
        Person me = people.get(r.viewer);
        String value = r.get("value");
        if (!r.tokenOk()) { html(r, "Error", "<div id=\"error\">Session token missing</div>"); return; }
        if (r.get("key").equals("audience")) {
            Item it = items.get(r.id("id"));
            int audience = Arrays.asList(AUDIENCES).indexOf(value);
            if (it != null && it.author == r.viewer && audience >= 0) it.audience = audience;
            redirect(r, "/story.php?story_fbid=" + r.id("id"));
            return;
        }
        if (value.equals("public") || value.equals("friends")) {
            if (r.get("key").equals("profile")) me.profile = value;
            if (r.get("key").equals("follow")) me.follow = value;
        }
        redirect(r, "/privacy/");
    }

    private void like(Req r) throws IOException {
        Item it = items.get(r.id("id"));
        if (it == null || !canSee(r.viewer, it) || !r.tokenOk()) { html(r, "Error", "<div id=\"error\">You can't like this</div>"); return; }
        if (r.p.containsKey("unlike")) it.likes.remove(r.viewer);
        else if (it.likes.add(r.viewer) && it.author != r.viewer)
            note(it.author, "feedback_reaction_generic", it.kind.equals("post") ? (it.owner == it.author ? "status" : "directed_post") : it.kind,
                    System.currentTimeMillis() / 1000, it.id, r.viewer);
        redirect(r, (it.kind.equals("photo") ? "/photo.php?fbid=" : it.kind.equals("video") ? "/video.php?v=" : "/story.php?story_fbid=") + it.id);
    }

    private void follow(Req r, boolean on) throws IOException {
        Person p = people.get(r.id("id"));
        if (p == null || !r.tokenOk()) { html(r, "Error", "<div id=\"error\">You can't follow this</div>"); return; }
        if (!on) p.followers.remove(r.viewer);
        else if (canFollow(r.viewer, p) && p.followers.add(r.viewer))
            note(p.id, "follow_profile", "", System.currentTimeMillis() / 1000, p.id, r.viewer);
        redirect(r, "/profile.php?id=" + p.id);
    }

    private void composer(Req r) throws IOException {
        long target = r.p.containsKey("target") ? r.id("target") : r.viewer;
        html(r, "Write post", "<form id=\"composer_form\" method=\"post\" action=\"/composer/mbasic/post.php\" enctype=\"multipart/form-data\">"
                + "<input type=\"hidden\" name=\"fb_dtsg\" value=\"" + dtsg(r.xs) + "\"><input type=\"hidden\" name=\"target\" value=\"" + target + "\">"
                + "<textarea name=\"xc_message\"></textarea><input type=\"file\" name=\"file1\">"
                + "<input type=\"submit\" name=\"view_post\" value=\"Post\"></form>");
    }

    private void post(Req r) throws IOException {
        long target = r.id("target");
        byte[] image = r.files.get("file1");
        if (!r.tokenOk() || !people.containsKey(target) || !(target == r.viewer || friends(target, r.viewer))
                || (r.get("xc_message").isEmpty() && (image == null || image.length == 0))) {
            html(r, "Error", "<div id=\"error\">The post could not be made</div>");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        Item post = item("post", target, r.viewer, now, 0, r.get("xc_message"));
        if (image != null && image.length > 0) {
            Item photo = item("photo", r.viewer, r.viewer, now, 0, r.get("xc_message"));
            uploads.put(photo.image = "/img/up" + photo.id + ".jpg", image);
            for (Album a : albums.values()) if (a.owner == r.viewer && a.kind.equals("uploads")) photo.album = a.id;
            post.image = photo.image;
        }
        if (target != r.viewer) note(target, "wall", "", now, post.id, r.viewer);
        redirect(r, "/profile.php?id=" + target);
    }

    private void inbox(Req r) throws IOException {
        StringBuilder b = new StringBuilder("<div id=\"threads\">");
        List<Map.Entry<String, List<Message>>> list = new ArrayList<>(threads.entrySet());
        list.sort((a, c) -> Long.compare(c.getValue().get(c.getValue().size() - 1).time, a.getValue().get(a.getValue().size() - 1).time));
        for (Map.Entry<String, List<Message>> e : list) {
            String[] ids = e.getKey().split(":");
            if (!ids[0].equals(String.valueOf(r.viewer)) && !ids[1].equals(String.valueOf(r.viewer))) continue;
            Person other = people.get(Long.parseLong(ids[0].equals(String.valueOf(r.viewer)) ? ids[1] : ids[0]));
            Message last = e.getValue().get(e.getValue().size() - 1);
            b.append("<div class=\"thread\" data-tid=\"").append(other.id).append("\" data-time=\"").append(last.time)
                    .append("\" data-last-sender=\"").append(last.from).append("\"><span class=\"user\" data-id=\"").append(other.id)
                    .append("\"><img class=\"avatar\" src=\"").append(img("/img/u" + other.id + ".gif")).append("\"><a class=\"name\" href=\"/messages/read/?tid=")
                    .append(other.id).append("\">").append(esc(other.name)).append("</a></span><div class=\"snippet\">").append(esc(last.text)).append("</div></div>");
        }
        html(r, "Messages", b.append("</div>"));
    }

    private void thread(Req r, long other) throws IOException {
        Person p = people.get(other);
        if (p == null || other == r.viewer) { html(r, "Error", "<div id=\"error\">No such person</div>"); return; }
        StringBuilder b = new StringBuilder("<div id=\"thread\" data-tid=\"" + other + "\"><h2 class=\"name\">" + esc(p.name) + "</h2>");
        for (Message m : threads.getOrDefault(threadKey(r.viewer, other), Collections.emptyList()))
            b.append("<div class=\"message\" data-from=\"").append(m.from).append("\" data-time=\"").append(m.time).append("\">").append(esc(m.text)).append("</div>");
        b.append("</div><form id=\"message_form\" method=\"post\" action=\"/messages/send/\"><input type=\"hidden\" name=\"fb_dtsg\" value=\"")
                .append(dtsg(r.xs)).append("\"><input type=\"hidden\" name=\"tids\" value=\"").append(other)
                .append("\"><textarea name=\"body\"></textarea><input type=\"submit\" name=\"send\" value=\"Send\"></form>");
        html(r, p.name, b);
    }

    private void sendMessage(Req r) throws IOException {
        long to = r.id("tids");
        if (!r.tokenOk() || !people.containsKey(to) || to == r.viewer || r.get("body").trim().isEmpty()) {
            html(r, "Error", "<div id=\"error\">The message could not be sent</div>");
            return;
        }
        message(r.viewer, to, System.currentTimeMillis() / 1000, r.get("body"));
        redirect(r, "/messages/read/?tid=" + to);
    }

    private void notifications(Req r) throws IOException {
        StringBuilder b = new StringBuilder("<div id=\"notifications\">");
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (n.to != r.viewer) continue;
            StringBuilder uids = new StringBuilder();
            for (long u : n.uids) uids.append(uids.length() > 0 ? "," : "").append(u);
            b.append("<div class=\"notification\" data-id=\"").append(n.id).append("\" data-type=\"").append(n.type).append("\" data-subtype=\"")
                    .append(n.subtype).append("\" data-time=\"").append(n.time).append("\" data-uids=\"").append(uids).append("\" data-unread=\"")
                    .append(n.unread ? 1 : 0).append("\" data-context=\"").append(n.context).append("\">").append(esc(people.get(n.uids[0]).name))
                    .append(" (").append(n.type).append(")</div>");
            n.unread = false;
        }
        html(r, "Notifications", b.append("</div>"));
    }

    /**
     * The objects of the backend stand-in's seed like orders (https://mbasic.facebook.com/<object id>): photos, posts
     * and a video 200001 to 200006 of the public users 100001 to 100003, whose follower orders point at them.
     */
    private void seedOrderObjects() {
        String[] names = {"Anna Berg", "Boris Lind", "Clara Moss"};
        String[] kinds = {"photo", "post", "photo", "video", "post", "photo"};
        for (int i = 0; i < kinds.length; i++) {
            long owner = 100001 + i / 2;
            if (i % 2 == 0) {
                Person p = person(owner, "user", names[i / 2], null, false, 1500000000L);
                p.profile = "public"; p.follow = "public";
            }
            Item it = item(kinds[i], owner, owner, 1546300800L, 0, kinds[i].equals("post") ? names[i / 2] + " shares a post" : "");
            items.remove(it.id);
            it.id = 200001 + i;
            if (!it.image.isEmpty()) it.image = "/img/p" + it.id + ".gif";
            items.put(it.id, it);
        }
    }
}
