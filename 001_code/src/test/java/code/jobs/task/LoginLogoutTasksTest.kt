package code.jobs.task

import android.webkit.CookieManager
import code.StandIns
import code.data.database.fbPhoto.PhotoRepository
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.VideoRepository
import code.data.database.friend.DeletedFriendRepository
import code.data.database.friend.FriendRepository
import code.data.database.guest.GuestRepository
import code.network.api.ClientException
import code.network.api.LoginNativeRequest
import code.network.api.LoginWebRequest
import code.network.api.RestClient
import code.utils.Preferences
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Login (native form and web page session) and logout as the login screens and Tools.logoutNew
 * run them, against the Facebook and backend stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class LoginLogoutTasksTest {

    private lateinit var s: StandIns

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    private fun login(request: code.network.api.ILoginRequest) = s.result(LoginTask(s.mainThread, s.executor, RestClient().api), request)

    @Test
    fun nativeLoginKeepsTheSessionTheProfileAndTheBackendToken() {
        val account = login(LoginNativeRequest(FacebookServer.LOGIN, FacebookServer.PASSWORD))

        assertEquals(FacebookServer.USER_ID, Preferences.getUserId())
        assertEquals(FacebookServer.USER_ID.toString(), Preferences.getUserCookies()["c_user"])
        assertEquals(account.fbProfile?.name, Preferences.getUserName())
        // The token that RestClient sends is the account's: the balance of the new account.
        assertEquals(10, RestClient().api.getUserFields("coins").blockingFirst().data!!.coins)
        assertTrue(Preferences.getToken()!!.isNotEmpty())
    }

    @Test
    fun wrongPasswordFailsWithFacebooksMessageAndKeepsNoToken() {
        val error = try {
            login(LoginNativeRequest(FacebookServer.LOGIN, "wrong")); null
        } catch (e: ClientException) { e }

        assertEquals("The login or password is wrong.", error?.message)
        assertNull(Preferences.getToken())
        assertEquals(0L, Preferences.getUserId())
    }

    @Test
    fun webLoginTakesTheSessionThatTheLoginPageLeft() {
        val cookies = org.jsoup.Jsoup.connect(s.facebook.url() + "/login.php").method(org.jsoup.Connection.Method.POST)
                .data("email", FacebookServer.LOGIN, "pass", FacebookServer.PASSWORD).execute().cookies()
        cookies.forEach { (name, value) -> CookieManager.getInstance().setCookie(s.facebook.url(), "$name=$value") }

        login(LoginWebRequest())

        assertEquals(FacebookServer.USER_ID, Preferences.getUserId())
        assertTrue(Preferences.getToken()!!.isNotEmpty())
    }

    @Test
    fun logoutLeavesNoRowsOfTheAccount() {
        val rows = mapOf("fb_post" to "?,1,1,0,0,'',0,'','','','','',0,0,0,0", "fb_video" to "?,1,1,0,'','','','','','',0,0,0,0,0",
                "fb_photo" to "?,1,1,0,'','','','','','',0,0,0,0", "guests" to "?,0,0,1,0", "friends" to "?,1", "deleted_friends" to "?,1")
        val sql = s.db.openHelper.writableDatabase
        val count = { s.query { rows.keys.sumBy { table -> sql.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) } } } }
        rows.forEach { (table, values) -> sql.execSQL("INSERT INTO $table VALUES ($values)", arrayOf(42L)) }
        assertEquals(6, count())
        val task = LogoutTask(PostRepository(s.db.postDao()), VideoRepository(s.db.videoDao()), PhotoRepository(s.db.photoDao()),
                GuestRepository(s.db.guestDao()), FriendRepository(s.db.friendDao(), s.db.userDao()),
                DeletedFriendRepository(s.db.deletedFriendDao(), s.db.userDao()), s.mainThread, s.executor)

        assertTrue(s.result(task, 42L))

        assertEquals(0, count())
    }
}
