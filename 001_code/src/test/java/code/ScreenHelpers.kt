package code

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.app.FragmentActivity
import code.network.api.Api
import code.network.api.RestClient
import code.utils.Tools
import com.google.gson.JsonParser
import facebook.FacebookServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Test helpers of the screens: the host activity, the view models as the app's factory hands them out, waiting. */

fun hostActivity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

/** A ViewModelProvider.Factory over the given view models, as AppViewModelFactory maps classes to providers. */
fun viewModels(vararg models: ViewModel) = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = models.first { modelClass.isInstance(it) } as T
}

/** Idles the main looper until the check holds (or fails after 20 s). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * The backend account of the user (the seed Facebook account by default) with its token kept as the
 * login keeps it, and the app-configurations values the splash stores (open_answer_price, ads_bonus).
 */
fun StandIns.backendLogIn(id: String = FacebookServer.USER_ID.toString()): Api {
    val api = RestClient().api
    val account = api.createAccount(Tools.jsonToRequestBody("""{"id":"$id","name":"User $id"}"""), "hash", "device").blockingFirst().data as Map<*, *>
    val config = JsonParser().parse(URL(backend.url() + "app-configurations").readText()).asJsonObject
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", account["access_token"] as String)
            .putInt("open_answer_price", config["open_answer_price"].asInt)
            .putString("ads_bonus", config["ads_bonus"].toString()).commit()
    return api
}

/** Idles the main looper for half a second, for what must not happen. */
fun settle() {
    val end = System.currentTimeMillis() + 500
    while (System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Waits for the next activity that the app starts, and returns its intent. */
fun StandIns.started(): android.content.Intent {
    var started: android.content.Intent? = null
    waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null }
    return started!!
}

/** Starts the activity, lets [act] work on it, and returns the intent of the activity it starts next. */
fun StandIns.next(activity: Class<out android.app.Activity>, intent: android.content.Intent? = null, act: (android.app.Activity) -> Unit = {}): android.content.Intent {
    act(Robolectric.buildActivity(activity, intent).setup().get())
    return started()
}

/** A retention window of 00:00-23:59 holds every time of the day but its last minute: waits that out. */
fun outOfLastMinute() {
    val now = java.util.Calendar.getInstance()
    if (now.get(java.util.Calendar.HOUR_OF_DAY) == 23 && now.get(java.util.Calendar.MINUTE) == 59) Thread.sleep((61 - now.get(java.util.Calendar.SECOND)) * 1000L)
}

/** Taps the drawer item, whose section opens once the drawer has closed. */
fun code.ui.main.MainActivity.tap(id: Int) = apply {
    findViewById<android.view.View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(code.utils.consts.retryDelay))
}

/** The seed user logged in on Facebook and the backend, started from the launcher into the main screen. */
fun StandIns.mainScreen(): code.ui.main.MainActivity {
    logIn()
    backendLogIn()
    val main = next(code.ui.splash.SplashActivity::class.java)
    check(main.component!!.className == code.ui.main.MainActivity::class.java.name) { main.component!!.className }
    return Robolectric.buildActivity(code.ui.main.MainActivity::class.java, main).setup().get().also {
        waitFor { it.supportFragmentManager.fragments.isNotEmpty() }
    }
}
