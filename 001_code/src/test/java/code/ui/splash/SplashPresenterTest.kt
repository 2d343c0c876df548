package code.ui.splash

import android.app.Activity
import android.os.Looper
import code.StandIns
import code.data.Update
import code.jobs.task.LoginTask
import code.network.api.LoginNativeRequest
import code.network.api.RestClient
import code.utils.Preferences
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start as SplashActivity drives SplashPresenter: configuration and update offer, auth check,
 * route, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SplashPresenterTest {

    private lateinit var s: StandIns

    /** Records what the presenter asks of the splash screen. */
    private class View : SplashContract.View {
        val calls = mutableListOf<String>()
        override fun showUpdate(update: Update) { calls += "update ${update.type}" }
        override fun showNavigation(isGuest: Boolean, isNewUser: Boolean) { calls += "navigation $isGuest $isNewUser" }
        override fun showStatus(code: Int) { calls += "status $code" }
        override fun getDelayMillis() = 0
        override fun getActivity(): Activity? = null
        override fun getStartMode() = 1000
        override fun getEndMode() = 4
        override fun getErrorMode() = 5
    }

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    /** Attaches a new presenter (or drives the given one) and returns the view's next call. */
    private fun start(view: View = View(), presenter: SplashPresenter = SplashPresenter(RestClient().api),
                      action: (SplashPresenter) -> Unit = { it.attach(view) }): String {
        val before = view.calls.size
        action(presenter)
        val end = System.currentTimeMillis() + 10000
        while (view.calls.size == before && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return view.calls.last()
    }

    @Test
    fun routesToLoginThenToMainOrTheAlternativeModeAndKeepsTheConfiguration() {
        assertEquals("navigation false false", start())
        assertEquals(10, Preferences.getOpenAnswerPrice())
        assertEquals(5, Preferences.getAdsBonus()!!.limit)
        assertEquals("Our other app", Preferences.getAdsData()!!.title)
        assertEquals("guests,fans,avowals,statistics,likes,followers,friends", Preferences.getAppSections().sections)

        s.result(LoginTask(s.mainThread, s.executor, RestClient().api), LoginNativeRequest(FacebookServer.LOGIN, FacebookServer.PASSWORD))
        assertEquals("navigation true false", start())
        s.backend.setConfig("alternative_mode", 1)
        assertEquals("navigation true true", start())

        // A token the backend no longer takes leads to the login.
        Preferences.setToken("refused")
        assertEquals("navigation false true", start())
    }

    @Test
    fun anUpdateIsOfferedOnceAndIsImportantBelowTheMinimumVersion() {
        // The manifest's version code is 13.
        s.backend.setLatestVersion(15, 14)
        assertEquals("update 1", start())

        s.backend.setLatestVersion(15, 13)
        val view = View()
        val presenter = SplashPresenter(RestClient().api)
        assertEquals("update 0", start(view, presenter))
        // Dismissing an update that is not important loads again, which goes on this time.
        assertEquals("navigation false false", start(view, presenter) { it.loadUpdate() })

        s.backend.setLatestVersion(13, 13)
        assertEquals("navigation false false", start())
    }

    @Test
    fun noAnswerFromTheBackendAsksToCheckTheConnection() {
        s.backend.stop()
        assertEquals("status 5", start())
    }
}
