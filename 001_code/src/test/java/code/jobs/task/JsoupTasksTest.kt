/*
 * Runs the scraping tasks against the Facebook server of StandIns as the seed user: the friend
 * list with its flags, the post, photo and video counts and the registration time, follower links
 * and follow requests, the profile settings, and the session error when the cookies have expired.
 * Each test gets a new StandIns and reads its results through StandIns.result and StandIns.query.
 */
package code.jobs.task

import android.os.Looper
import code.StandIns
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.VideoRepository
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.Friend
import code.data.database.friend.FriendRepository
import code.data.database.user.User
import code.data.database.user.UserRepository
import code.jobs.task.followers.CheckProfileAddFriendsTask
import code.jobs.task.followers.GetSubscribeRequestTask
import code.jobs.task.followers.GetUserInfoTask
import code.jobs.task.followers.SetProfileAddFriendsTask
import code.jobs.task.followers.UpdateProfileTask
import code.jobs.task.likes.SetProfilePublicTask
import code.model.FbUser
import code.network.api.ClientException
import code.network.api.RestClient
import code.utils.Preferences
import code.utils.Tools
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Jsoup tasks as the screens run them, against the Facebook and backend stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class JsoupTasksTest {

    private lateinit var s: StandIns
    /**
     * A profile link that GetUserInfoTask is expected to resolve to id 100004000000011 and its
     * m.facebook.com form.
     */
    private val hans = "https://www.facebook.com/hans.vogel"

    @Before
    fun setUp() {
        s = StandIns().logIn()
    }

    @After
    fun tearDown() = s.stop()

    @Test
    fun friendsAreScrapedAndSavedWithTheirInAppFlags() {
        val api = RestClient().api
        // A backend account for Boris's id makes him the one friend flagged inApp.
        api.createAccount(Tools.jsonToRequestBody("""{"id":"100004000000002"}"""), "hash", "device").blockingFirst()
        val users = UserRepository(s.db.userDao())
        s.query {
            // A stored friend who is missing from the scraped list, and so is expected to move to
            // the deleted friends.
            s.db.userDao().insertAll(listOf(User(userId = 100004000000099L, name = "Old friend")))
            s.db.friendDao().insertAll(listOf(Friend(Preferences.getUserId(), 100004000000099L)))
        }

        val task = GetFriendsTask(users, FriendRepository(s.db.friendDao(), s.db.userDao()),
                DeletedFriendRepository(s.db.deletedFriendDao(), s.db.userDao()), api, s.mainThread, s.executor)
        assertTrue(s.result(task, ""))

        val friends = s.query { FriendRepository(s.db.friendDao(), s.db.userDao()).getFriendsFromBase() }.sortedBy { it.userId }
        // The friends are the five ids that end in 02 to 06.
        assertEquals((2L..6L).map { 100004000000000L + it }, friends.map { it.userId })
        // Only Boris is in the app; the ids ending in 02 and 04 are online.
        assertEquals(listOf(1, 0, 0, 0, 0), friends.map { it.inApp })
        assertEquals(listOf(1, 0, 1, 0, 0), friends.map { it.online })
        assertEquals("Boris Ivanov", friends[0].name)
        // The old friend 99 has left the friends list and appears among the deleted friends.
        assertEquals(listOf(100004000000099L), s.query { s.db.deletedFriendDao().observeDeletedFriends(Preferences.getUserId()).blockingFirst() }
                .map { it.firstUser?.userId })
    }

    @Test
    fun postsPhotosVideosAndRegistrationDateAreSavedForTheStatistics() {
        val posts = PostRepository(s.db.postDao())
        val photos = PhotoRepository(s.db.photoDao())
        val videos = VideoRepository(s.db.videoDao())
        s.result(GetPostsTask(s.mainThread, s.executor, posts), null)
        assertTrue(s.result(GetPhotosTask(s.mainThread, s.executor, photos), Preferences.getUserId().toString()))
        s.result(GetVideosTask(s.mainThread, s.executor, videos), null)
        val counts = { s.query { listOf(posts.countAllPosts(), photos.countAllPhotos(), videos.countVideos()).map { it.blockingFirst() } } }
        val end = System.currentTimeMillis() + 10000
        // Polls the counts for up to 10 seconds before asserting, so the check does not depend on
        // when the rows land after the tasks deliver.
        while (counts() != listOf(7L, 8L, 3L) && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf(7L, 8L, 3L), counts())
        // Once all three are saved, none of the update flags is left set.
        assertFalse(Preferences.needUpdatePosts() || Preferences.needUpdatePhotos() || Preferences.needUpdateVideos())

        // The task returns the registration time in milliseconds and stores the same value in
        // Preferences.
        assertEquals(1262304000000L, s.result(GetRegistrationDataTask(s.mainThread, s.executor), ""))
        assertEquals(1262304000000L, Preferences.getRegistrationTime())
    }

    @Test
    fun followerLinksAreCheckedAndFollowed() {
        val info = s.result(GetUserInfoTask(s.mainThread, s.executor), hans)
        // The owner id, the name (delivered as the message) and the mobile form of the link.
        assertEquals(Triple(100004000000011L, "Hans Vogel", "https://m.facebook.com/hans.vogel"), Triple(info.ownerId, info.message, info.link))
        // The picture URL points at the local Facebook server.
        assertTrue(info.picture.startsWith(s.facebook.url()))
        // A link to another site fails with a ClientException that carries the text shown to the
        // user.
        val notALink = runCatching { s.result(GetUserInfoTask(s.mainThread, s.executor), "https://example.com/hans") }.exceptionOrNull()
        assertTrue(notALink is ClientException)
        assertEquals("This is not a Facebook link.", notALink!!.message)
        // Asking for the SEX field returns the seed user's own profile.
        assertEquals(FacebookServer.USER_ID, s.result(UpdateProfileTask(s.mainThread, s.executor), intArrayOf(FbUser.SEX)).ownerId)

        val follow = GetSubscribeRequestTask(s.mainThread, s.executor)
        // The first request gives result 0, repeating it gives status 6, and Greta's profile,
        // linked by id, gives status 5.
        assertEquals(0, s.result(follow, hans).result)
        assertEquals(6, s.result(follow, hans).status)
        assertEquals(5, s.result(follow, "https://www.facebook.com/profile.php?id=100004000000010").status)
    }

    @Test
    fun profileIsOpenedToFollowersAndToEveryone() {
        val check = CheckProfileAddFriendsTask(s.mainThread, s.executor)
        // The check reads false before SetProfileAddFriendsTask runs and true after it.
        assertEquals(false, s.result(check, ""))
        assertEquals(true, s.result(SetProfileAddFriendsTask(s.mainThread, s.executor), true))
        assertEquals(true, s.result(check, ""))
        assertTrue(s.result(SetProfilePublicTask(s.mainThread, s.executor), true))
    }

    @Test
    fun aPageThatLandsOnTheLoginFormSetsTheSessionError() {
        // Resets globalError to 0 so that the 2 checked at the end can only come from this test.
        Preferences.globalError.value = 0
        // An xs cookie the server does not accept, so its pages answer with the login form.
        s.keepCookies(mapOf("c_user" to FacebookServer.USER_ID.toString(), "xs" to "expired"))
        val users = UserRepository(s.db.userDao())
        val task = GetFriendsTask(users, FriendRepository(s.db.friendDao(), s.db.userDao()),
                DeletedFriendRepository(s.db.deletedFriendDao(), s.db.userDao()), RestClient().api, s.mainThread, s.executor)
        val error = runCatching { s.result(task, "") }.exceptionOrNull()
        // GetFriendsTask fails with a ClientException whose message says the friends could not be
        // loaded.
        assertTrue(error is ClientException && error.message!!.contains("friends could not be loaded"))
        // The follow request does not throw; it reports status 7.
        assertEquals(7, s.result(GetSubscribeRequestTask(s.mainThread, s.executor), hans).status)
        // Idles the main looper so that any update of globalError posted to it has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, Preferences.globalError.value)
    }
}
