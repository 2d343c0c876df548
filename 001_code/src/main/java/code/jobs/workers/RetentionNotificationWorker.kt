/*
 * Schedules and delivers a retention notification at a random moment inside a daily time window.
 * The companion's setup picks today's or tomorrow's window from Preferences and sets an alarm
 * aimed at RetentionNotificationReceiver, while enqueueWork queues a one-time run of this worker.
 * Each run refreshes the notification settings from the Api, falls back to the stored ones,
 * decides whether to show the notification now and then sets the next alarm. This keeps the chain
 * going until the text is empty. Preferences holds the state shared between runs and setup.
 */
package code.jobs.workers

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import code.data.RetentionNotification
import code.jobs.receivers.RetentionNotificationReceiver
import code.network.api.Api
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.BroadcastRequestName
import code.utils.managers.ManagerNotifications
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class RetentionNotificationWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val api: Api
) : Worker(context, workerParams) {

    /**
     * Starts out already disposed so onStopped can dispose it even when no server request was
     * made.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun doWork(): Result {
        Tools.logE(TAG, "doWork")
        try {
            // A server result is saved so later runs and setup use the same window and text; null
            // falls back to the last saved values.
            var notification = getRetentionNotificationFromServer()
            if (notification == null) {
                notification = getLocalRetentionNotification()
            } else {
                saveRetentionNotification(notification)
            }
            val textLen = notification.text.length
            // An empty text switches the feature off: the pending alarm is cancelled and nothing
            // is rescheduled.
            if (textLen == 0) {
                doCancelAlarm(context)
                return Result.success()
            }
            val now = Calendar.getInstance()
            val from = Tools.getToday(context, now, Preferences.getRetentionFromTime())
            val to = Tools.getToday(context, now, Preferences.getRetentionToTime())
            // The notification is shown only once at least the configured number of days has
            // passed since the last visit; otherwise the run just schedules tomorrow's window.
            if (getDaysSinceStart() >= Preferences.getRetentionNumberDay()) {
                // Before today's window opens, the alarm is set inside today's window and this run
                // ends without showing anything.
                if (now.time.before(from.time)) {
                    calculateAndStartWork(context, to, from)
                    return Result.success()
                }
                // Inside the window the notification is shown, after it nothing is shown, and in
                // both cases the next alarm falls in tomorrow's window.
                if (now.time.before(to.time)) {
                    ManagerNotifications.showRetentionNotification(context, notification)
                }
            }
            from.add(Calendar.DATE, 1)
            to.add(Calendar.DATE, 1)
            calculateAndStartWork(context, to, from)
            return Result.success()
        } catch (t: Throwable) {
            Tools.logE(TAG, "ERROR!!! onHandleIntent()", t)
        }
        // Reached only when an exception was caught above, so the next alarm may not have been
        // set.
        return Result.failure()
    }

    override fun onStopped() {
        disposable.dispose()
    }

    @SuppressLint("CheckResult")
    private fun getRetentionNotificationFromServer(): RetentionNotification? {
        // Holds whatever the subscription delivers by the time subscribe returns; if the data
        // arrives later, this method returns null and the caller uses the stored settings.
        val result = AtomicReference<RetentionNotification>()
        disposable = api.getRetentionNotification()
            .subscribe { if(it != null) result.set(it.data) }
        return result.get()
    }

    private fun getLocalRetentionNotification(): RetentionNotification {
        val text = Preferences.getRetentionText()
        val from = Preferences.getRetentionFromTime()
        val to = Preferences.getRetentionToTime()
        val days = Preferences.getRetentionNumberDay()
        return RetentionNotification(from, to, days, text)
    }

    private fun saveRetentionNotification(retentionNotification: RetentionNotification) {
        Preferences.setRetentionNotification(retentionNotification)
    }

    /**
     * Whole days since the stored last visit time, truncated, so 36 hours gives 1; a stored value
     * of 0 counts as 0 days.
     */
    private fun getDaysSinceStart(): Int {
        val startDate = Preferences.getLastVisitTime()
        return if (startDate != 0L) {
            TimeUnit.DAYS.convert(System.currentTimeMillis() - startDate, TimeUnit.MILLISECONDS).toInt()
        } else 0
    }

    companion object {
        private val TAG = RetentionNotificationWorker::class.java.simpleName!!

        fun getTag(): String {
            return TAG
        }

        /**
         * Queues a single run of this worker, tagged with the class simple name so the work can be
         * found by that tag.
         */
        fun enqueueWork() {
            WorkManager.getInstance().enqueue(
                OneTimeWorkRequest
                    .Builder(RetentionNotificationWorker::class.java)
                    .addTag(getTag())
                    .build()
            )
        }

        fun setup(context: Context?) {
            Tools.logI(getTag(), "setup()")

            // Does nothing when retention is disabled in Preferences or no context is given.
            if (!Preferences.isRetentionEnabled() || context == null) {
                return
            }
            try {
                val now = Calendar.getInstance()
                val from = Tools.getToday(context, now, Preferences.getRetentionFromTime())
                val to = Tools.getToday(context, now, Preferences.getRetentionToTime())
                // Once today's window has closed, both ends move one day ahead so the alarm lands
                // in tomorrow's window.
                if (now.time.after(to.time)) {
                    from.add(Calendar.DATE, 1)
                    to.add(Calendar.DATE, 1)
                }
                calculateAndStartWork(context, to, from)
            } catch (e: Throwable) {
                Tools.logCrash(getTag(), "ERROR!!! start()", e)
            }

        }

        // Picks a random moment between from and to
        private fun calculateTimeStart(to: Calendar, from: Calendar): Long {
            Tools.logI(getTag(), "calculateTimeStart()")
            // to must be later than from, because Random.nextInt throws on a zero or negative
            // range, and the millisecond difference is narrowed to Int. Example: a 10:00 to 12:00
            // window gives a range of 7,200,000, so the start falls between 10:00 and just before
            // 12:00.
            val range = (to.timeInMillis - from.timeInMillis).toInt()
            val startTime = from.timeInMillis + Random().nextInt(range)
            Date(startTime)
            return startTime
        }

        private fun calculateAndStartWork(context: Context, to: Calendar, from: Calendar) {
            Tools.logI(getTag(), "calculateAndStartWork()")
            val startTime = calculateTimeStart(to, from)
            Tools.log(getTag(), "calculateAndStartWork($startTime)")
            startAlarm(context, startTime)
        }

        private fun startAlarm(context: Context?, startTime: Long) {
            Tools.logI(getTag(), "startAlarm($startTime)")
            try {
                // Request code 2 and the BROADCAST_RETENTION_NOTIFICATION_RECEIVER action passed
                // here are the same ones doCancelAlarm uses to build the PendingIntent it cancels.
                Tools.startBroadcast(context, startTime, BroadcastRequestName.BROADCAST_RETENTION_NOTIFICATION_RECEIVER.getName(), RetentionNotificationReceiver::class.java, 2)
            } catch (e: Throwable) {
                Tools.logCrash(getTag(), "ERROR!!! startAlarm()", e)
            }

        }

        private fun doCancelAlarm(context: Context?) {
            Tools.logI(getTag(), "cancelAlarm()")
            Tools.logI(TAG, "cancel()")

            try {
                // Rebuilds a PendingIntent from request code 2, the retention action and the
                // receiver class so AlarmManager.cancel matches the alarm from startAlarm; a null
                // context throws and is only logged.
                val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val pending = PendingIntent.getBroadcast(
                    context,
                    2,
                    Intent(BroadcastRequestName.BROADCAST_RETENTION_NOTIFICATION_RECEIVER.getName()).setClass(
                        context, RetentionNotificationReceiver::class.java
                    ),
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                alarmManager.cancel(pending)
            } catch (e: Throwable) {
                Tools.logCrash(getTag(), "ERROR!!! cancelAlarm()", e)
            }

        }
    }

}
