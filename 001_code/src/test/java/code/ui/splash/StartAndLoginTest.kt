/*
 * Walks a fresh install from the splash through the login form to the main screen, and checks an
 * update offer that outlives a recreated splash. Each hop reads the intent the current screen
 * started with s.next and builds the next activity from it. A wrong password must store no token
 * before the right one is tried on the same form.
 */
package code.ui.splash

import android.app.Activity
import android.widget.EditText
import code.R
import code.StandIns
import code.ui.loginNative.LoginNativeActivity
import code.ui.main.MainActivity
import code.utils.Preferences
import code.next
import code.started
import code.ui.dialogs.SimpleDialog
import code.waitFor
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** From their screens, as DI joins them: the splash routes a fresh install to the login form, whose login leads to the main screen and its drawer. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {

    private lateinit var s: StandIns

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    /**
     * Fills both fields and taps the button, as a user would.
     */
    private fun logIn(screen: Activity, password: String) {
        screen.findViewById<EditText>(R.id.loginLogin).setText(FacebookServer.LOGIN)
        screen.findViewById<EditText>(R.id.loginPassword).setText(password)
        screen.findViewById<android.view.View>(R.id.loginEnter).performClick()
    }

    @Test
    fun aFreshInstallLogsInOnTheFormAndStartsAgainIntoMain() {
        // With no token stored, the splash starts the login form.
        val login = s.next(SplashActivity::class.java)
        assertEquals(LoginNativeActivity::class.java.name, login.component!!.className)

        val form = Robolectric.buildActivity(LoginNativeActivity::class.java, login).setup().get()
        logIn(form, "wrong")
        // A rejected login shows a toast and leaves the token empty.
        waitFor { ShadowToast.getLatestToast() != null }
        assertTrue(Preferences.getToken().isNullOrEmpty())

        val restart = s.next(LoginNativeActivity::class.java, login) { logIn(it, FacebookServer.PASSWORD) }
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The splash started again after login finds a token and routes to the main screen.
        val main = s.next(SplashActivity::class.java, restart)
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        // The drawer shows the sections the server enables and opens the default one, guests.
        val shell = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        waitFor { shell.supportFragmentManager.fragments.isNotEmpty() }
        assertEquals(android.view.View.VISIBLE, shell.findViewById<android.view.View>(R.id.rlItemLikesNav).visibility)
        assertTrue(shell.supportFragmentManager.fragments.any { it.javaClass.simpleName.contains("Guests") })
    }

    @Test
    fun anUpdateOfferStillLeadsOnWhenTheSplashIsRecreatedUnderIt() {
        s.backend.setLatestVersion(15, 13)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Gives the offer dialog's view, or null while the dialog is not shown.
        fun offer() = splash.get().supportFragmentManager.findFragmentByTag(SimpleDialog.getTag())?.view
        waitFor { offer() != null }
        splash.recreate()

        // The restored offer has lost its buttons' callback; the new splash offers the update again.
        waitFor { offer() != null }
        // A minimum version of 13 is not above the app's 13, so the offer is not important and its
        // second button goes on to the login.
        offer()!!.findViewById<android.view.View>(R.id.btnSecond).performClick()
        assertEquals(LoginNativeActivity::class.java.name, s.started().component!!.className)
    }
}
