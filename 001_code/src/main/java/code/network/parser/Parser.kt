/*
 * Turns the markup of Facebook's mobile pages into the app's Post, Photo, Video, User, FbUser,
 * message, notification and album models, and carries out actions such as liking, following,
 * posting, messaging and privacy changes by opening a link and checking the page it lands on. Most
 * methods load through the private page extension, which gives null when the load ends on
 * /login.php, so for them a null result means a lost session or a missing element. Actions take
 * two steps: a get...Url method reads the action link or an error marker from the object's page,
 * then the matching action method opens that link and looks for the state it should produce.
 */
package code.network.parser

import code.data.AlbumData
import code.data.Event
import code.data.FbLoginData
import code.data.LikeEvent
import code.data.Orderable
import code.data.database.fbPhoto.Photo
import code.data.database.fbPost.Post
import code.data.database.fbVideo.Video
import code.data.database.user.User
import code.model.FbMessageFull
import code.model.FbNotification
import code.model.FbUser
import code.model.LoaderRequests
import code.model.Pair
import org.jsoup.Connection
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import parser.Tools
import java.io.InputStream
import java.net.URL

/**
 * Reads Facebook's mobile pages (m.facebook.com / mbasic.facebook.com) into the app's models. Pages are
 * loaded through the calling task (a LoaderRequests whose second argument adds the session cookies);
 * links it returns keep the Facebook host, which the task replaces when it connects.
 */
class Parser {

    companion object {
        const val TAG = "Parser.dex"
        /**
         * Every absolute link built here starts with this base, both relative hrefs and fixed
         * pages such as /privacy/ or /messages/.
         */
        private const val HOST = "https://m.facebook.com"
        /**
         * Matches an optional scheme, any number of subdomains and facebook.com or fb.com at the
         * very start, and the lookahead demands that "/", "?" or the end follows, so
         * "facebook.com.example" and "notfacebook.com" both fail.
         */
        private val FB_HOST = Regex("^(https?://)?([a-z0-9-]+\\.)*(facebook\\.com|fb\\.com)(?=/|\\?|$)", RegexOption.IGNORE_CASE)

        val instance = Parser()

        /** A pasted or parsed Facebook link on the mobile host, or null when it is not a Facebook link. */
        fun prepareLink(url: String): URL? {
            val link = url.trim()
            // Links that do not start with a Facebook host give null here.
            val host = FB_HOST.find(link) ?: return null
            return try {
                URL(HOST + link.substring(host.range.last + 1).let { if (it.startsWith("/")) it else "/$it" })
            } catch (e: Exception) {
                null
            }
        }

        /**
         * When the input is not a Facebook link or cannot form a URL, it comes back unchanged, so
         * callers always get a string.
         */
        fun resolveMainUrl(url: String): String = prepareLink(url)?.toString() ?: url

        fun getUserFriends(ownerUrl: String, loader: LoaderRequests): List<User>? {
            val users = mutableListOf<User>()
            // Paging starts on the owner's friends view and then follows each "more" link, so the
            // loop ends only on a page that has none.
            var url: String? = withParam(ownerUrl, "v", "friends")
            while (url != null) {
                // A lost session on any page returns null and drops the friends already gathered.
                val doc = loader.page(url) ?: return null
                doc.select("div.friend").mapTo(users) {
                    // A missing or unreadable data-id falls back to 0, and online is 1 only when
                    // the row holds an .online element.
                    User(userId = Tools.convertStringToLong(it.attr("data-id"), 0L), name = it.selectFirst("a.name")?.text(),
                            avatar = it.selectFirst("img.avatar")?.absUrl("src"), online = if (it.selectFirst(".online") != null) 1 else 0)
                }
                url = doc.selectFirst("a#more")?.let { link(it.attr("href")) }
            }
            return users
        }

        /** Unix seconds of the account's registration, from the profile's info page. */
        fun getRegistrationDate(ownerUrl: String, loader: LoaderRequests): String? =
                loader.page(withParam(ownerUrl, "v", "info"))?.selectFirst("#registered")?.attr("data-utime")

        fun parsePosts(page: Int, ownerUrl: String, loader: LoaderRequests): List<Post> {
            // Gives an empty list, not null, when the page cannot be loaded.
            val doc = loader.page(withParam(ownerUrl, "page", page)) ?: return listOf()
            // The owner comes from the page's #profile element and is shared by every post, or is
            // 0 when that element is missing.
            val owner = number(doc.selectFirst("#profile")?.attr("data-id"))
            return doc.select("div.post").map {
                val photos = it.select("img.picture")
                // data-time is in seconds and is stored in milliseconds, so 90 becomes 90000. The
                // first img.picture gives the picture, and attachmentsCounter counts all of them.
                Post(owner = owner, ownerPost = number(it.attr("data-author")), id = number(it.attr("data-id")),
                        parentId = number(it.attr("data-parent")), datePosted = number(it.attr("data-time")) * 1000,
                        datePostedText = text(it, "abbr.time"), type = count(it.attr("data-audience")), privacy = count(it.attr("data-audience")),
                        link = link(it.selectFirst("a.link")?.attr("href")), picture = photos.firstOrNull()?.absUrl("src") ?: "",
                        message = text(it, ".message"), likeUrl = link(it.selectFirst("a.like")?.attr("href")),
                        attachmentsCounter = photos.size, sharesCounter = count(text(it, ".shares")),
                        likesCounter = count(text(it, ".likes")), commentsCounter = count(text(it, ".comments")), user = author(it))
            }
        }

        /**
         * A post counts as empty only when both its message and its picture are blank.
         */
        fun isEmptyPost(post: Post): Boolean = post.message.isBlank() && post.picture.isBlank()

        /** The relative link of the "uploads" album on the profile's photos page. */
        fun getDownloadPhotoAlbumLink(response: Connection.Response): String? =
                response.parse().selectFirst("a.album[data-kind=uploads]")?.attr("href")

        fun getPhotoList(albumUrl: String, page: Int, params: String, loader: LoaderRequests): List<Photo>? {
            // The empty url that GetPhotosByAlbumTask passes when it finds no uploads album gives
            // null here, just as a lost session or a page without #album does.
            if (albumUrl.isEmpty()) return null
            val doc = loader.page(withParam(albumUrl, "page", page)) ?: return null
            val album = doc.selectFirst("#album") ?: return null
            return doc.select("div.photo").map {
                val audience = count(it.attr("data-audience"))
                // The arguments are positional. Owner and album title are read once from #album
                // and repeated for every photo, and audience is passed in two places.
                Photo(number(album.attr("data-owner")), number(it.attr("data-author")), number(it.attr("data-id")),
                        number(it.attr("data-time")) * 1000, text(it, "abbr.time"), audience, link(it.selectFirst("a.link")?.attr("href")),
                        text(album, ".title"), it.selectFirst("img.picture")?.absUrl("src") ?: "", text(it, ".message"), "",
                        count(text(it, ".shares")), count(text(it, ".likes")), count(text(it, ".comments")), audience, author(it))
            }
        }

        fun loadVideos(page: Int, source: String, loadDoc: (String, Boolean) -> Document,
                       load: (String, Map<String, String>?) -> Connection.Response): List<Video> {
            // The true flag asks the given loader for the session's cookies, as LoaderHtml's
            // jsRender does.
            val doc = loadDoc(withParam(source, "page", page), true)
            val owner = number(doc.selectFirst("#profile")?.attr("data-id"))
            return doc.select("div.video").map {
                val audience = count(it.attr("data-audience"))
                Video(owner, number(it.attr("data-author")), number(it.attr("data-id")), number(it.attr("data-time")) * 1000,
                        text(it, "abbr.time"), audience, link(it.selectFirst("a.link")?.attr("href")), "",
                        it.selectFirst("img.picture")?.absUrl("src") ?: "", text(it, ".message"), "", count(text(it, ".shares")),
                        count(text(it, ".likes")), count(text(it, ".comments")), count(text(it, ".views")), audience, author(it))
            }
        }

        /** Sets who can see the profile to everyone (or friends); true when the page then shows it so. */
        fun setProfilePublic(public: Boolean, loadHtml: (String, Boolean) -> Connection.Response): Boolean? =
                changeSetting("profile", if (public) "public" else "friends") { loadHtml(it, true) }

        /**
         * Returns true when the privacy setting ends with the wanted value, false when the page
         * after the change shows another value, and null when the setting or the option link is
         * missing.
         */
        private fun changeSetting(key: String, value: String, load: (String) -> Connection.Response): Boolean? {
            val setting = { doc: Document -> doc.selectFirst("div.setting[data-key=$key]") }
            // Reads the current value from the privacy page, and a setting that already holds the
            // value returns true without any second load.
            val current = setting(load("$HOST/privacy/").parse()) ?: return null
            if (current.attr("data-value") == value) return true
            val option = current.selectFirst("a.option[data-value=$value]") ?: return null
            // The option's link is opened, and its response is searched for the same setting to
            // confirm that the value changed.
            return setting(load(link(option.attr("href"))).parse())?.attr("data-value")?.let { it == value }
        }

        /**
         * A load that ends on /login.php means the session's cookies no longer log in, so null is
         * returned instead of parsing the login form.
         */
        private fun LoaderRequests.page(url: String): Document? =
                loadRequest(url, true).let { if (it.url().path == "/login.php") null else it.parse() }

        /**
         * The key is first stripped by Tools.removeUrlParams, then appended with "&" if a query is
         * already there, otherwise with "?". For example "…/profile.php?id=5" with page 2 gives
         * "…/profile.php?id=5&page=2".
         */
        private fun withParam(url: String, key: String, value: Any): String =
                Tools.removeUrlParams(url, key).let { it + (if ('?' in it) "&" else "?") + "$key=$value" }

        /**
         * A null or empty href gives "", a relative href such as "/story.php?id=1" gets the mobile
         * host, and absolute hrefs are kept as they are.
         */
        private fun link(href: String?): String = when {
            href.isNullOrEmpty() -> ""
            href.startsWith("/") -> HOST + href
            else -> href
        }

        /**
         * Every id, time and counter read here passes 0 as the fallback for a missing attribute or
         * text.
         */
        private fun number(value: String?): Long = Tools.convertStringToLong(value, 0L)

        private fun count(value: String?): Int = Tools.convertStringToInt(value, 0)

        private fun text(element: Element, selector: String): String = element.selectFirst(selector)?.text() ?: ""

        /**
         * Gives null when the item has no a.author link. The avatar is the first img.author_avatar
         * anywhere in the item.
         */
        private fun author(item: Element): User? = item.selectFirst("a.author")?.let {
            User(userId = number(it.attr("data-id")), name = it.text(), avatar = item.selectFirst("img.author_avatar")?.absUrl("src"))
        }
    }

    fun makePostWithMedia(text: String, image: InputStream, load: LoaderRequests): Boolean? {
        // Gives null when the composer page does not load or has no composer form.
        val form = load.page("$HOST/composer/mbasic/")?.selectFirst("form#composer_form") ?: return null
        // Submits the composer form with the text in xc_message and the stream as the file field
        // file1, named image.jpg.
        val response = load.loadRequest(link(form.attr("action")), true, form, mapOf("xc_message" to text), null, null, null,
                mapOf("file1" to Pair("image.jpg", image)))
        // Landing on a page with #profile counts as a successful post.
        return response.parse().selectFirst("#profile") != null
    }

    /**
     * Gives an empty list rather than null when the messages page does not load.
     */
    fun getAllMessages(load: LoaderRequests): List<FbMessageFull> =
            load.page("$HOST/messages/")?.select("div.thread")?.map {
                FbMessageFull().apply {
                    messageText = text(it, ".snippet")
                    // The thread time is stored as a string of milliseconds.
                    messageTime = (number(it.attr("data-time")) * 1000).toString()
                    lastMessageSenderId = it.attr("data-last-sender")
                    it.select("span.user").forEach { user ->
                        addInterlocutorsUserData(FbUser(user.attr("data-id"), text(user, ".name"), user.selectFirst("img.avatar")?.absUrl("src") ?: ""))
                    }
                }
            } ?: listOf()

    /**
     * Unlike getAllMessages, a lost session here gives null.
     */
    fun getNotifications(load: LoaderRequests): List<FbNotification>? =
            load.page("$HOST/notifications.php")?.select("div.notification")?.map {
                // data-uids is a comma list in which empty parts are dropped, so "1,2," gives [1,
                // 2].
                FbNotification(number(it.attr("data-id")), it.attr("data-type"), it.attr("data-subtype"), number(it.attr("data-time")) * 1000,
                        it.attr("data-uids").split(",").filter { uid -> uid.isNotEmpty() }.map { uid -> number(uid) },
                        count(it.attr("data-unread")), number(it.attr("data-context")))
            }

    /** Whether everyone may follow the account. */
    fun checkProfileCanAddFollowers(loader: LoaderRequests): Boolean? =
            loader.page("$HOST/privacy/")?.selectFirst("div.setting[data-key=follow]")?.attr("data-value")?.let { it == "public" }

    /**
     * Uses the same read, change and confirm steps as setProfilePublic, for the follow setting.
     */
    fun setProfileLetAllAddToFollowers(loader: LoaderRequests): Boolean? =
            changeSetting("follow", "public") { loader.loadRequest(it, true) }

    /** The profile of the user (the account when the id is empty) with the asked FbUser fields filled in. */
    fun parseUserProfile(user: FbUser, fields: IntArray, loader: LoaderRequests): FbUser? {
        val id = user.userId ?: ""
        // An empty id loads "profile.php?v=info" for the account, and id 42 loads
        // "profile.php?id=42&v=info".
        val doc = loader.page("$HOST/profile.php?" + (if (id.isEmpty()) "" else "id=$id&") + "v=info") ?: return null
        val profile = doc.selectFirst("#profile") ?: return null
        // Each info field is the text of the element under #info with that data-key, or "" when it
        // is absent.
        val info = { key: String -> doc.selectFirst("#info [data-key=$key]")?.text() ?: "" }
        val result = FbUser(profile.attr("data-id"), user.name ?: "", user.avatar ?: "")
        // NAME and AVATAR are always visited first, ahead of the asked fields.
        for (field in listOf(FbUser.NAME, FbUser.AVATAR) + fields.toList()) when (field) {
            FbUser.SEX -> result.setSex(count(info("sex")))
            FbUser.BIRTHDAY -> result.setBirthday(info("birthday"))
            FbUser.ONLINE -> result.setOnline(if (profile.selectFirst(".online") != null) 1 else 0)
            FbUser.AVATAR_BIG -> result.setAvatarBig(profile.selectFirst("a.avatar_big")?.absUrl("href") ?: "")
            FbUser.CITY -> result.setCity(info("city"))
            FbUser.NICK -> result.setNick(info("nick"))
            FbUser.CAN_POST -> result.setCanPost(if (profile.selectFirst("#post_link") != null) 1 else 0)
            FbUser.CAN_MESSAGE -> result.setCanMessage(if (profile.selectFirst("#message_link") != null) 1 else 0)
            // The name from the page replaces the given one only when NAME was asked for or the
            // given name is empty. AVATAR below follows the same rule.
            FbUser.NAME -> if (field in fields || result.name.isEmpty()) result.setName(text(profile, ".name"))
            FbUser.AVATAR -> if (field in fields || result.avatar.isEmpty()) result.setAvatar(profile.selectFirst("img.avatar")?.absUrl("src") ?: "")
        }
        return result
    }

    /** The follow link of a profile, "ErrorAlreadySubscribe", "ErrorLoginExpiry", "" when it has none, or null off a profile. */
    fun getFollowUrl(profileUrl: String, loader: LoaderRequests): String? {
        val response = loader.loadRequest(profileUrl, true)
        // The login check comes before parsing, so an expired session gives the marker instead of
        // null.
        if (response.url().path == "/login.php") return "ErrorLoginExpiry"
        val profile = response.parse().selectFirst("#profile") ?: return null
        return when {
            // An unfollow link wins over a follow link. A profile with neither gives "" because
            // link turns a missing href into "".
            profile.selectFirst("a#unfollow") != null -> "ErrorAlreadySubscribe"
            else -> link(profile.selectFirst("a#follow")?.attr("href"))
        }
    }

    /** Follows by the link of getFollowUrl: result 0 when the profile then shows its unfollow link. */
    fun subscribe(followUrl: String, loader: LoaderRequests): Event {
        val response = loader.loadRequest(followUrl, true)
        return when {
            // Code 7 matches the login-expired code that SetLikeTask uses.
            response.url().path == "/login.php" -> Event(1, followUrl, 7, "login expired")
            // Success needs the profile's unfollow link on the page the follow link leads to. Any
            // other page counts as a failure with errorCode 0.
            response.parse().selectFirst("#profile a#unfollow") != null -> Event(0, followUrl, 0, "")
            else -> Event(1, followUrl, 0, "not subscribed")
        }
    }

    fun prepareFollowerLink(link: String): URL? = prepareLink(link)

    /** Whether the page is a profile, page or group. */
    fun checkFollowLink(doc: Document): Boolean? = doc.selectFirst("#profile") != null

    fun getLoginFromDocument(doc: Document): FbLoginData? = doc.selectFirst("#profile")?.let {
        FbLoginData(it.attr("data-id"), text(it, ".name"), it.selectFirst("img.avatar")?.absUrl("src") ?: "")
    }

    /**
     * Gives null for a non-Facebook link. For example "fb.com/groups/7" has the path "/groups/7"
     * and so gives true.
     */
    fun isLinkOnGroup(url: String): Boolean? = prepareLink(url)?.path?.startsWith("/groups/")

    fun getGroupAvatar(url: String, loader: LoaderRequests): String? =
            loader.page(url)?.selectFirst("#profile img.cover")?.absUrl("src")

    /** The account's photo albums (name and id), from its photos page. */
    fun getAlbums(loader: LoaderRequests): List<AlbumData>? =
            loader.page("$HOST/profile.php?v=photos")?.select("a.album")?.map { AlbumData(it.text(), it.attr("data-id")) }

    fun getAlbumUrl(albumId: String): String = "$HOST/media/set/?set=a.$albumId"

    /** Whether everyone may see the account's profile. */
    fun checkProfilePublic(loader: LoaderRequests): Boolean? =
            loader.page("$HOST/privacy/")?.selectFirst("div.setting[data-key=profile]")?.attr("data-value")?.let { it == "public" }

    /** The photo, video or post that a page of one object shows, or null on another page. */
    fun getOrderable(url: String, loader: LoaderRequests): Orderable? {
        // Takes the first photo, video or post element in page order, so the page's class decides
        // the type of the result.
        val it = loader.page(url)?.selectFirst("div.photo, div.video, div.post") ?: return null
        val audience = count(it.attr("data-audience"))
        // Unlike the list methods, the owner here is read from the item's own data-owner.
        val owner = number(it.attr("data-owner"))
        val picture = it.selectFirst("img.picture")?.absUrl("src") ?: ""
        val itemLink = link(it.selectFirst("a.link")?.attr("href"))
        // The photo class is checked before the video class, and anything else becomes a Post that
        // carries only a likes counter.
        return when {
            it.hasClass("photo") -> Photo(owner, number(it.attr("data-author")), number(it.attr("data-id")), number(it.attr("data-time")) * 1000,
                    text(it, "abbr.time"), audience, itemLink, "", picture, text(it, ".message"), "",
                    count(text(it, ".shares")), count(text(it, ".likes")), count(text(it, ".comments")), audience, author(it))
            it.hasClass("video") -> Video(owner, number(it.attr("data-author")), number(it.attr("data-id")), number(it.attr("data-time")) * 1000,
                    text(it, "abbr.time"), audience, itemLink, "", picture, text(it, ".message"), "", count(text(it, ".shares")),
                    count(text(it, ".likes")), count(text(it, ".comments")), count(text(it, ".views")), audience, author(it))
            else -> Post(owner = owner, ownerPost = number(it.attr("data-author")), id = number(it.attr("data-id")),
                    parentId = number(it.attr("data-parent")), datePosted = number(it.attr("data-time")) * 1000,
                    datePostedText = text(it, "abbr.time"), type = audience, privacy = audience, link = itemLink, picture = picture,
                    message = text(it, ".message"), likeUrl = link(it.selectFirst("a.like")?.attr("href")),
                    likesCounter = count(text(it, ".likes")), user = author(it))
        }
    }

    /** The link that makes an object of the account public, or null when its page offers none. */
    fun getAccessChangeUrl(url: String, loader: LoaderRequests): String? =
            loader.page(url)?.selectFirst("div.setting[data-key=audience] a.option[data-value=public]")?.let { link(it.attr("href")) }

    /** Opens the link of getAccessChangeUrl and reads the object again from its own page. */
    fun changeAccess(changeUrl: String, url: String, loader: LoaderRequests): Orderable? {
        // The response to the change is not read. The result is judged only from the object page
        // that is loaded again.
        loader.loadRequest(changeUrl, true)
        return getOrderable(url, loader)
    }

    /** The like link of an object's page, "ErrorAlreadyLiked", "ErrorLoginExpiry", "" when it has none, or null off an object. */
    fun getLikeUrl(url: String, loader: LoaderRequests): String? {
        val response = loader.loadRequest(url, true)
        // The login check comes before parsing, so an expired session gives this marker and not
        // null.
        if (response.url().path == "/login.php") return "ErrorLoginExpiry"
        val item = response.parse().selectFirst("div.photo, div.video, div.post") ?: return null
        return when {
            // An unlike link comes first and means already liked. An object without a like link
            // gives "", which SetLikeTask reports as nothing to like.
            item.selectFirst("a.unlike") != null -> "ErrorAlreadyLiked"
            else -> link(item.selectFirst("a.like")?.attr("href"))
        }
    }

    /** Likes by the link of getLikeUrl: code 0 when the object then shows its unlike link, otherwise errorCode as Event's status. */
    fun setLike(likeUrl: String, loader: LoaderRequests): LikeEvent {
        val response = loader.loadRequest(likeUrl, true)
        return when {
            // Gives code 7 when the like link redirects to login.
            response.url().path == "/login.php" -> LikeEvent(1, likeUrl, 7, "login expired")
            // Any a.unlike on the resulting page counts as success.
            response.parse().selectFirst("a.unlike") != null -> LikeEvent(0, likeUrl, 0, "")
            else -> LikeEvent(1, likeUrl, 0, "not liked")
        }
    }

    /** A text post on the wall of the user with this id, through the composer's target; true when the post lands on that wall. */
    fun makePost(userId: String, text: String, load: LoaderRequests): Boolean? {
        // Gives null when the composer page for this target has no form.
        val form = load.page("$HOST/composer/mbasic/?target=$userId")?.selectFirst("form#composer_form") ?: return null
        val response = load.loadRequest(link(form.attr("action")), true, form, mapOf("xc_message" to text), null, null, null)
        // Counts as true only when the resulting profile's data-id equals userId, so landing on
        // another wall gives false.
        return response.parse().selectFirst("#profile")?.attr("data-id") == userId
    }

    /** A private message to the user with this id, through the form of their thread; true when the thread then shows. */
    fun sendMessage(userId: String, text: String, load: LoaderRequests): Boolean? {
        val form = load.page("$HOST/messages/read/?tid=$userId")?.selectFirst("form#message_form") ?: return null
        // Submits the thread's form with the text in the body field.
        val response = load.loadRequest(link(form.attr("action")), true, form, mapOf("body" to text), null, null, null)
        // Counts as sent when the resulting page holds a #thread element.
        return response.parse().selectFirst("#thread") != null
    }
}
