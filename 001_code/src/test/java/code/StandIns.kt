package code

import android.app.Activity
import android.app.Application
import android.arch.persistence.room.Room
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import backend.BackendServer
import code.data.database.AppDatabase
import code.data.database.MIGRATION_1_2
import code.jobs.task.ObservableTask
import code.jobs.task.ThreadExecutor
import code.jobs.task.UIThread
import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Res
import com.google.gson.Gson
import facebook.FacebookServer
import io.reactivex.functions.Consumer
import org.jsoup.Connection
import org.jsoup.Jsoup
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Test helper: both stand-ins started on 127.0.0.1 with the settings that point the app at them, the
 * app's threads and database as its modules build them, and the seed account logged in.
 */
class StandIns {
    val app = RuntimeEnvironment.getApplication()!!
    val facebook: FacebookServer = FacebookServer.start(0)
    val backend: BackendServer = BackendServer.start(0)
    val mainThread = UIThread()
    val executor = ThreadExecutor()
    private val database = lazy { Room.databaseBuilder(app, AppDatabase::class.java, "fbguests.db").addMigrations(MIGRATION_1_2).build() }
    val db: AppDatabase by database
    /** The activities the test started, destroyed at its end: their observers and dialogs live in app-wide state. */
    private val screens = mutableListOf<Activity>()

    init {
        Res(app)
        System.setProperty("facebook.url", facebook.url())
        System.setProperty("backend.url", backend.url())
        // A device has an ANDROID_ID, which the login sends as Device-Id; Robolectric's has none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityDestroyed(activity: Activity) { screens -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
    }

    /** Posts the login form of the stand-in and keeps its cookies and the account as the app reads them. */
    fun logIn(): StandIns {
        val cookies = Jsoup.connect(facebook.url() + "/login.php").method(Connection.Method.POST).followRedirects(false)
                .data("email", FacebookServer.LOGIN, "pass", FacebookServer.PASSWORD).execute().cookies()
        keepCookies(cookies)
        Preferences.saveFbLoginData(Parser.instance.getLoginFromDocument(Jsoup.connect(facebook.url() + "/home.php").cookies(cookies).get()))
        return this
    }

    /** Stores Facebook session cookies where Preferences.getUserCookies reads them. */
    fun keepCookies(cookies: Map<String, String>) =
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_cookies", Gson().toJson(cookies)).commit()

    /** Runs the task as the screens do and returns what it delivers on the main looper, or throws its error. */
    @Suppress("UNCHECKED_CAST")
    fun <P, R> result(task: ObservableTask<P, R>, params: P): R {
        var done = false
        var result: Any? = null
        var error: Throwable? = null
        task.runWithErrorHandler(params, Consumer { result = it; done = true }, Consumer { error = it; done = true })
        val end = System.currentTimeMillis() + 30000
        while (!done && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        error?.let { throw it }
        check(done) { "no result" }
        return result as R
    }

    /** Runs a database read off the main thread, as Room demands. */
    fun <T> query(read: () -> T): T = executor.submit(read).get()

    fun stop() {
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        screens.toList().forEach {
            instrumentation.callActivityOnPause(it)
            instrumentation.callActivityOnStop(it)
            instrumentation.callActivityOnDestroy(it)
        }
        shadowOf(Looper.getMainLooper()).idle()
        if (database.isInitialized()) db.close()
        facebook.stop()
        backend.stop()
        System.clearProperty("facebook.url")
        System.clearProperty("backend.url")
    }
}
