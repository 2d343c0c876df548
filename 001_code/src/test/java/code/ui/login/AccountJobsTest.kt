/*
 * Runs account flows through the real screens, with a new StandIns fixture for each test that is
 * stopped afterwards. Each test reaches a screen, either started from the intent that s.next gives
 * for SplashActivity or through s.mainScreen, and acts on it with clicks. It then checks
 * Preferences, the friends table, and where the next started intent leads. Routing is checked by
 * handing the started intent back to SplashActivity and reading the class name of the activity it
 * chooses. Logins use FacebookServer's fixed LOGIN and PASSWORD.
 */
package code.ui.login

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import code.R
import code.StandIns
import code.mainScreen
import code.next
import code.started
import code.tap
import code.ui.dialogs.BannersDialog
import code.ui.dialogs.RatingDialog
import code.ui.dialogs.SimpleDialog
import code.ui.loginNative.LoginNativeActivity
import code.ui.main.MainActivity
import code.ui.splash.SplashActivity
import code.utils.Preferences
import code.waitFor
import facebook.FacebookServer
import org.jsoup.Connection
import org.jsoup.Jsoup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import smilerating.SmileRating

/** From their screens: the web login, logout from the drawer, the expired session, the rate and house-ad dialogs; the empty native form. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private lateinit var s: StandIns

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Counts the friends table rows with raw SQL inside s.query, so the count does not depend on
     * any DAO query.
     */
    private fun friends() = s.query { s.db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM friends").use { it.moveToFirst(); it.getInt(0) } }

    private fun dialog(screen: FragmentActivity, tag: String): View? {
        // Waits for the view and not only for the fragment: a fragment found by tag has no view
        // until its transaction has run.
        waitFor { screen.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return screen.supportFragmentManager.findFragmentByTag(tag)!!.view
    }

    /** The splash a restart leads to, and the screen it routes to. */
    private fun routedTo(restart: Intent) = s.next(SplashActivity::class.java, restart).component!!.className

    @Test
    fun theWebLoginPageLeavesASessionThatLeadsToMain() {
        // With this key set to 1, the splash routes to the web LoginActivity, as the next
        // assertion checks.
        s.backend.setConfig("login_native_disabled", 1)
        val login = s.next(SplashActivity::class.java)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        val web = screen.findViewById<WebView>(R.id.webView)
        // The WebView first loads the server's login page.
        assertEquals(s.facebook.url() + "/login.php", shadowOf(web).lastLoadedUrl)

        // The page's form, as the WebView posts it: its cookies stay in the CookieManager, then the home page starts.
        Jsoup.connect(s.facebook.url() + "/login.php").method(Connection.Method.POST).followRedirects(false)
                .data("email", FacebookServer.LOGIN, "pass", FacebookServer.PASSWORD).execute().cookies()
                .forEach { (name, value) -> CookieManager.getInstance().setCookie(s.facebook.url(), "$name=$value") }
        // The cookies are already in CookieManager when the client is told the home page has
        // started, so they are present at that point.
        shadowOf(web).webViewClient.onPageStarted(web, s.facebook.url() + "/home.php", null)

        assertEquals(MainActivity::class.java.name, routedTo(s.started()))
        assertEquals(FacebookServer.USER_ID, Preferences.getUserId())
        // Only non-emptiness is checked, because the token's value comes from the backend.
        assertTrue(Preferences.getToken()!!.isNotEmpty())
    }

    @Test
    fun theDrawersLogoutWipesTheAccountAndLeadsToTheLoginForm() {
        val main = s.mainScreen()
        // Waits until five friends are stored, so that the later count of 0 shows the logout
        // deleted them.
        waitFor { friends() == 5 }

        main.findViewById<View>(R.id.ivBtnLogoutNav).performClick()
        // Logout asks for confirmation in a SimpleDialog, and its OK is pressed.
        dialog(main, SimpleDialog.getTag())!!.findViewById<View>(R.id.btnOk).performClick()

        // The started intent is taken first, and routedTo later hands it to the splash.
        val restart = s.started()
        assertEquals(0, friends())
        assertNull(Preferences.getToken())
        assertTrue(Preferences.getUserCookies().isEmpty())
        // After logout the splash routes to the native form, not to MainActivity.
        assertEquals(LoginNativeActivity::class.java.name, routedTo(restart))
    }

    @Test
    fun aScrapeThatLandsOnTheLoginPageAsksToLogInAgain() {
        val main = s.mainScreen()
        // Logs out on the server with the app's own cookies, so the stored session no longer works
        // for the next scrape.
        Jsoup.connect(s.facebook.url() + "/logout.php").cookies(Preferences.getUserCookies()).get()

        // The section opens once the drawer has closed; its first page is scraped then.
        main.tap(R.id.rlItemStatisticsNav)
        val expired = dialog(main, SimpleDialog.getTag())!!
        // The dialog shows error_expiry_fb_login, and after its OK the token is gone.
        assertEquals(main.getString(shag.vmore.R.string.error_expiry_fb_login), expired.findViewById<TextView>(R.id.tvContent).text.toString())
        expired.findViewById<View>(R.id.btnOk).performClick()

        assertNull(Preferences.getToken())
        assertEquals(LoginNativeActivity::class.java.name, routedTo(s.started()))
    }

    @Test
    fun theServersHouseAdAndTheRatingLeadToTheStore() {
        val main = s.mainScreen()
        val banner = dialog(main, BannersDialog.TAG)!!
        assertEquals("Our other app", banner.findViewById<TextView>(R.id.bannersTitle).text.toString())
        banner.findViewById<View>(R.id.bannerOkBtn).performClick()
        // The banner's OK opens the market link of the advertised app.
        assertEquals("market://details?id=org.example.house", s.started().dataString)

        main.findViewById<View>(R.id.rlItemRatingNav).performClick()
        val rating = dialog(main, RatingDialog.getTag())!!
        // Child 4 is the smile labelled "great" in the dialog test, and OK then opens the store
        // page for the app's own package.
        rating.findViewById<SmileRating>(R.id.smileRating).getChildAt(4).performClick()
        rating.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("market://details?id=" + main.packageName, s.started().dataString)
    }

    @Test
    fun theNativeFormWantsBothFieldsBeforeItLogsIn() {
        val screen = Robolectric.buildActivity(LoginNativeActivity::class.java, s.next(SplashActivity::class.java)).setup().get()
        val enter = screen.findViewById<View>(R.id.loginEnter)
        // The enter button stays disabled until both fields hold text; a password of only spaces
        // still leaves it disabled.
        assertFalse(enter.isEnabled)
        screen.findViewById<EditText>(R.id.loginLogin).setText(FacebookServer.LOGIN)
        screen.findViewById<EditText>(R.id.loginPassword).setText("   ")
        assertFalse(enter.isEnabled)
        screen.findViewById<EditText>(R.id.loginPassword).setText(FacebookServer.PASSWORD)
        assertTrue(enter.isEnabled)
    }
}
