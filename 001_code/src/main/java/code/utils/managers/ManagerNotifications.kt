package code.utils.managers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

import code.data.RetentionNotification
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.utils.Preferences
import code.utils.Tools

import com.google.firebase.iid.FirebaseInstanceId

import org.json.JSONObject

import shag.vmore.R

/**
 * The app's notifications, posted through the Android NotificationManager on one channel, and the
 * push token that the backend keeps for this device.
 */
class ManagerNotifications {

    companion object {
        private val TAG = ManagerNotifications::class.java.simpleName

        private const val CHANNEL_ID = "fb_guests"
        private const val RETENTION_ID = 2

        /**
         * Creates the channel that every notification of the app goes to (Android 8 and later).
         */
        fun setup(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                manager(context).createNotificationChannel(channel)
            }
        }

        /**
         * Sends the device's push token to the backend: POST for the first one, PUT when it changed.
         */
        fun syncWithApi(api: Api) {
            val token = FirebaseInstanceId.getInstance().token ?: return
            val oldToken = Preferences.getFcmToken()
            if (token == oldToken) return
            val body = Tools.jsonToRequestBody(JSONObject().put("token", token).toString())
            val request = if (oldToken.isNullOrEmpty()) api.registerFcmToken(body) else api.updateFcmToken(oldToken, body)
            request.applyAsyncSchedulers().subscribe(
                    { Preferences.setFcmToken(token) },
                    { Tools.logE(TAG, "syncWithApi()", it) })
        }

        /**
         * Shows the retention reminder; a tap opens the app.
         */
        fun showRetentionNotification(context: Context, notification: RetentionNotification) {
            setup(context)
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_user)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notification.text)
                    .setAutoCancel(true)
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                builder.setContentIntent(PendingIntent.getActivity(context, RETENTION_ID, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            }
            manager(context).notify(RETENTION_ID, builder.build())
        }

        fun hideNotificationById(context: Context, id: Int) {
            manager(context).cancel(id)
        }

        private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        private const val NEW_GUESTS_ID = 1

        /**
         * Tells of the new guests that the background search found; a tap opens the app.
         */
        fun showNewGuestsNotification(context: Context, count: Int) {
            setup(context)
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_user)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.text_new_guests_notification, count))
                    .setAutoCancel(true)
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                builder.setContentIntent(PendingIntent.getActivity(context, NEW_GUESTS_ID, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            }
            manager(context).notify(NEW_GUESTS_ID, builder.build())
        }
    }
}
