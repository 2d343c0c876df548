/*
 * Schedules and runs the background guest search. enable() sets an inexact repeating RTC_WAKEUP
 * alarm whose first run is one hour after the call, disable() cancels it, and start() sets it only
 * when the preference allows. Each broadcast is held open with goAsync() while FindGuestsTask
 * runs, and both the result callback and the error callback close it.
 */
package code.jobs.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import code.di.PresenterComponent
import code.jobs.task.FindGuestsTask
import code.network.api.Api
import code.utils.Preferences
import code.utils.Tools
import code.utils.managers.ManagerNotifications

import io.reactivex.functions.Consumer

/**
 * The background guest search: an hourly alarm, on while the new-guests notification is on, runs
 * FindGuestsTask and tells of the new guests it found.
 */
class AutoFindGuestsReceiver : BaseReceiver() {

    lateinit var api: Api
    /**
     * Filled by component.inject(this) in inject(); onReceive reads it only after super.onReceive
     * has run.
     */
    lateinit var task: FindGuestsTask

    override fun inject(component: PresenterComponent) {
        component.inject(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Keeps the broadcast alive after onReceive returns; each callback below must call
        // finish(), or the broadcast is never completed.
        val pending = goAsync()
        task.runWithErrorHandler(true, Consumer { guests ->
            if (guests.isNotEmpty()) ManagerNotifications.showNewGuestsNotification(context, guests.size)
            pending.finish()
        }, Consumer {
            Tools.logE(TAG, "!!ERROR onReceive()", it)
            pending.finish()
        })
    }

    companion object {
        private val TAG = AutoFindGuestsReceiver::class.java.simpleName
        private const val REQUEST_CODE = 1

        /**
         * At the app's start: the search runs while the new-guests notification is on.
         */
        fun start(context: Context) {
            if (Preferences.isNewGuestsNotificationEnabled()) enable(context)
        }

        fun enable(context: Context) {
            Tools.logI(TAG, "enable()")
            // The first trigger is one hour from now, not now; RTC_WAKEUP wakes the device, and
            // inexact repeating lets the system batch the hourly alarms.
            alarmManager(context).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, alarmIntent(context))
        }

        fun disable(context: Context) {
            Tools.logI(TAG, "disable()")
            alarmManager(context).cancel(alarmIntent(context))
        }

        /**
         * Built the same way on every call, with the same request code and explicit Intent, so
         * disable() gets a PendingIntent matching the one enable() registered and can cancel it;
         * FLAG_UPDATE_CURRENT reuses that match.
         */
        private fun alarmIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                Intent(context, AutoFindGuestsReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)

        private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }
}
