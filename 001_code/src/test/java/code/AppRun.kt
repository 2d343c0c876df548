package code

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import backend.BackendServer
import facebook.FacebookServer
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The program's run command (run.sh), not a test: its name does not end in Test, so the test run
 * leaves it out. It starts the backend and Facebook stand-ins, then the app as Android does: the
 * application of the manifest, the launcher activity that the package manager resolves, and each
 * activity that a screen starts, in turn; it prints every screen that comes up.
 * -Drun.seconds=N: how long a screen may take to start the next one (default 15).
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    private val wait = Duration.ofSeconds(System.getProperty("run.seconds", "15").toLong())

    @Test
    fun run() {
        val facebook = FacebookServer.start(0)
        val backend = BackendServer.start(0)
        System.setProperty("facebook.url", facebook.url())
        System.setProperty("backend.url", backend.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            println("Backend stand-in: ${backend.url()}   Facebook stand-in: ${facebook.url()}")
            println("Application: ${app.javaClass.name}")
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            assertNotNull("no launcher activity in the manifest", intent)
            var current: ActivityController<out Activity>? = null
            var screens = 0
            while (intent != null && screens < 10) {
                val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
                if (name == null) {
                    println("Leaves the app: $intent")
                    break
                }
                val activity = Class.forName(name).asSubclass(Activity::class.java)
                current?.pause()
                val next = Robolectric.buildActivity(activity, intent).setup()
                current?.let { if (it.get().isFinishing) it.stop().destroy() else it.stop() }
                current = next
                screens++
                intent = settle()
                println("Screen $screens: ${describe(next.get())}")
            }
        } finally {
            facebook.stop()
            backend.stop()
        }
    }

    /** Runs the main looper in step with the clock until a screen starts an activity, or the wait ends. */
    private fun settle(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.nanoTime() + wait.toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            app.nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The activity, the fragments and dialogs it shows, and the last toast. */
    private fun describe(activity: Activity): String {
        val parts = mutableListOf<String>()
        fun add(fragment: Fragment) {
            if (!fragment.isAdded || fragment.isHidden) return
            parts += fragment.javaClass.simpleName
            fragment.childFragmentManager.fragments.forEach { add(it) }
        }
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { add(it) }
        val toast = ShadowToast.getTextOfLatestToast()?.let { "  toast \"$it\"" } ?: ""
        val finished = if (activity.isFinishing) "  (finished)" else ""
        return activity.javaClass.simpleName + (if (parts.isEmpty()) "" else " " + parts) + finished + toast
    }
}
