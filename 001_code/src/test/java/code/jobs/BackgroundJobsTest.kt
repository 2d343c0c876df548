/*
 * Drives AutoFindGuestsReceiver and RetentionNotificationReceiver on a new StandIns for each test
 * and reads their effects through Robolectric's shadow AlarmManager and NotificationManager. The
 * retention test sets the last launch time and the backend's retention settings before each run of
 * the worker, then checks the posted notifications and the single alarm left for the next check.
 */
package code.jobs

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import code.StandIns
import code.jobs.receivers.AutoFindGuestsReceiver
import code.jobs.receivers.RetentionNotificationReceiver
import code.jobs.workers.RetentionNotificationWorker
import code.network.api.RestClient
import code.outOfLastMinute
import code.utils.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The background parts as the app starts them: the guest search alarm and the retention check,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    private lateinit var s: StandIns
    /**
     * Lazy because s only exists once setUp has run.
     */
    private val alarms by lazy { shadowOf(s.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager) }
    private val notifications by lazy { shadowOf(s.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) }

    @Before
    fun setUp() {
        s = StandIns()
    }

    @After
    fun tearDown() = s.stop()

    @Test
    fun guestSearchAlarmRunsWhileNewGuestsAreNotified() {
        AutoFindGuestsReceiver.start(s.app)
        // Starting books exactly one alarm that repeats hourly, and disable removes it again.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.scheduledAlarms.single().intervalMs)
        AutoFindGuestsReceiver.disable(s.app)
        assertEquals(0, alarms.scheduledAlarms.size)

        // With new-guest notifications turned off, start books no alarm at all.
        Preferences.setNewGuestsNotificationEnabled(false)
        AutoFindGuestsReceiver.start(s.app)
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    /** Runs the retention check as its alarm does, through the WorkManager stand-in. */
    private fun runRetention() {
        val done = CountDownLatch(1)
        // The factory's worker calls RetentionNotificationWorker with a RestClient api and counts
        // the latch down when doWork returns, so the test knows when a run has finished.
        WorkManager.initialize(s.app, Configuration.Builder().setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                    object : Worker(appContext, workerParameters) {
                        override fun doWork() = RetentionNotificationWorker(appContext, workerParameters, RestClient().api).doWork()
                                .also { done.countDown() }
                    }
        }).build())
        // The receiver's start is expected to enqueue the work that the factory above then builds.
        RetentionNotificationReceiver.start(s.app)
        // The test fails if no run finishes within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    /**
     * The hour of day at which the one booked alarm fires, in the default time zone.
     */
    private fun alarmHour() = Calendar.getInstance().apply { timeInMillis = alarms.scheduledAlarms.single().triggerAtMs }.get(Calendar.HOUR_OF_DAY)

    @Test
    fun retentionIsShownInItsTimeWindowOnceItsDaysPassedAndAnEmptyTextStopsIt() {
        // Opened today: not due, the next check goes into tomorrow's window.
        Preferences.setLastLaunchTime(System.currentTimeMillis())
        // A window covering the whole day, a wait of 3 days and the text to show.
        s.backend.setRetention("00:00", "23:59", 3, "We miss you")
        runRetention()
        assertEquals(0, notifications.allNotifications.size)
        // No notification is posted, but an alarm is booked for a later time.
        assertTrue(alarms.scheduledAlarms.single().triggerAtMs > System.currentTimeMillis())

        // Three days since: due, but not outside its window, where the check is booked inside it.
        Preferences.setLastLaunchTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Picks the next full hour so the window never holds the current time: at 14 it is
        // 15:00-16:00. From 22 on it uses 00:00-01:00, because at 22 the window would end at an
        // hour of 24.
        val window = if (hour <= 21) hour + 1 else 0
        s.backend.setRetention("%02d:00".format(window), "%02d:00".format(window + 1), 3, "We miss you")
        runRetention()
        assertEquals(0, notifications.allNotifications.size)
        // The check is booked at the start hour of the window.
        assertEquals(window, alarmHour())

        // Waits out 23:59 so that the current time lies inside 00:00-23:59.
        outOfLastMinute()
        s.backend.setRetention("00:00", "23:59", 3, "We miss you")
        runRetention()
        // Three days have passed and the current time is inside the window, so exactly one
        // notification is posted, with the backend's text.
        assertEquals("We miss you", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))

        // An empty text switches it off: the alarm that was set is cancelled.
        s.backend.setRetention("00:00", "23:59", 3, "")
        runRetention()
        // After the run with the empty text, no alarm remains booked.
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
