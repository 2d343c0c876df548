// Part of the stand-in for the app's backend (see BackendServer): the little data it starts with, so
// that a new user can play and order. The app configuration, offers of each kind, the avowal
// catalogue, and three other users with running like and follower orders.
package backend;

import backend.Model.Account;
import backend.Model.Order;
import backend.Model.Section;

import com.google.gson.JsonObject;

final class Seed {

    /** object_type codes of the like orders (the app's ContentType codes). */
    static final int PHOTO = 1;
    static final int VIDEO = 2;
    static final int POST = 3;

    private Seed() {
    }

    static void fill(Backend backend) {
        JsonObject config = backend.config;
        config.addProperty("sections", "guests,fans,avowals,statistics,likes,followers,friends");
        config.addProperty("start_coins", 10);
        config.addProperty("start_likes", 10);
        config.addProperty("start_followers", 10);
        config.addProperty("open_answer_price", 10);
        config.addProperty("answer_cost", 1);
        config.addProperty("reward_per_action", 1);
        config.addProperty("alternative_mode", 0);
        config.addProperty("login_native_disabled", 0);
        config.addProperty("message_template", "<name>, someone sent you an anonymous avowal");
        JsonObject bonus = new JsonObject();
        bonus.addProperty("daily_limit", 5);
        bonus.addProperty("reward", 2);
        config.add("ads_bonus", bonus);
        JsonObject ads = new JsonObject();
        ads.addProperty("id", 1);
        ads.addProperty("status", 1);
        ads.addProperty("banner", "");
        ads.addProperty("url", "market://details?id=org.example.house");
        ads.addProperty("title", "Our other app");
        ads.addProperty("description", "See who reads your stories");
        ads.addProperty("cancel", "Later");
        ads.addProperty("click", "Open");
        ads.addProperty("is_app", 1);
        ads.addProperty("sessions_start", 3);
        ads.addProperty("sessions_duration", 0);
        ads.addProperty("time_from_start", 0);
        ads.addProperty("package", "org.example.house");
        config.add("ads", ads);
        JsonObject latest = new JsonObject();
        latest.addProperty("version", 1);
        latest.addProperty("version_min", 1);
        latest.addProperty("version_max", 1);
        latest.addProperty("url", "market://details?id=shag.vmore");
        latest.addProperty("text", "A new version is out");
        latest.addProperty("url_is_app", 1);
        latest.addProperty("package", "shag.vmore");
        config.add("latest", latest);

        backend.retention.addProperty("from_time", "10:00");
        backend.retention.addProperty("to_time", "20:00");
        backend.retention.addProperty("number_day", 3);
        backend.retention.addProperty("text", "Your guests are waiting: see who visited you");
        backend.script.addProperty("script", "");

        for (String kind : new String[]{"coins", "likes", "followers"}) {
            backend.addOffer(kind, "shag.vmore.pay." + kind + ".offer_1", "100 " + kind, 100, 0.99);
            backend.addOffer(kind, "shag.vmore.pay." + kind + ".offer_2", "500 " + kind, 500, 3.99);
        }

        Section looks = backend.addSection("Looks", "How does he look?", "How does she look?",
                "He thinks you look", "She thinks you look");
        backend.addAnswer(looks, "handsome", "beautiful", 1);
        backend.addAnswer(looks, "stylish", "stylish", 1);
        backend.addAnswer(looks, "tired", "tired", 0);
        Section character = backend.addSection("Character", "What is he like?", "What is she like?",
                "He thinks you are", "She thinks you are");
        backend.addAnswer(character, "kind", "kind", 1);
        backend.addAnswer(character, "funny", "funny", 1);
        backend.addAnswer(character, "stubborn", "stubborn", 0);
        Section friendship = backend.addSection("Friendship", "Is he your friend?", "Is she your friend?",
                "He calls you", "She calls you");
        backend.addAnswer(friendship, "his best friend", "her best friend", 1);
        backend.addAnswer(friendship, "a good friend", "a good friend", 1);

        user(backend, "100001", "Anna Berg", new long[]{200001, 200002}, new int[]{PHOTO, POST});
        user(backend, "100002", "Boris Lind", new long[]{200003, 200004}, new int[]{PHOTO, VIDEO});
        user(backend, "100003", "Clara Moss", new long[]{200005, 200006}, new int[]{POST, PHOTO});
    }

    /** Another user with a like order on each of its objects and a follower order on its profile. */
    private static void user(Backend backend, String id, String name, long[] objects, int[] types) {
        String picture = "https://graph.facebook.com/" + id + "/picture";
        Account account = backend.addAccount(id, name, picture);
        account.likes = 100;
        account.followers = 100;
        for (int i = 0; i < objects.length; i++) {
            Order order = backend.addOrder("likes", id, objects[i], 50);
            order.objectOwner = Long.parseLong(id);
            order.objectType = types[i];
            order.objectText = types[i] == POST ? name + " shares a post" : "";
            order.objectImg = "https://graph.facebook.com/" + objects[i] + "/picture";
            order.objectUrl = "https://mbasic.facebook.com/" + objects[i];
            order.objectTime = "2 days ago";
        }
        Order follow = backend.addOrder("followers", id, Long.parseLong(id), 50);
        follow.objectOwner = follow.objectId;
        follow.objectText = name;
        follow.objectImg = picture;
    }
}
