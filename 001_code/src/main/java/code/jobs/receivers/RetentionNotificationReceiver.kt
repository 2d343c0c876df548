package code.jobs.receivers

import android.content.Context
import android.content.Intent
import android.os.Build

import code.di.PresenterComponent
import code.jobs.services.RetentionNotificationService
import code.jobs.workers.RetentionNotificationWorker

/**
 * The alarm of the retention notification: each one runs the retention check, which shows the
 * notification when it is due and books the next run.
 */
class RetentionNotificationReceiver : BaseReceiver() {

    override fun inject(component: PresenterComponent) {
        component.inject(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        start(context)
    }

    companion object {
        /**
         * Runs the retention check: through WorkManager (RetentionNotificationWorker), or, before
         * Android 8 limited background services, as RetentionNotificationService.
         */
        fun start(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                RetentionNotificationWorker.enqueueWork()
            } else {
                context.startService(Intent(context, RetentionNotificationService::class.java))
            }
        }
    }
}
