/*
 * Static helpers kept in a companion object, several marked @JvmOverloads so Java callers also get
 * the shorter forms. They cover logging, toasts and the clipboard, main-thread delays, request
 * bodies, section and test-account checks, package info, starting activities, alarms and date
 * conversion. The only state held here is vipAccount: checkUser can set it and isVipAccount reads
 * it, while all other state lives in Preferences. Logout has a fixed order. logoutNew clears the
 * stored session, hands the earlier user id to LogoutTask, and once that task ends either way
 * calls restartApp, which relaunches from the launcher with a cleared task.
 */
package code.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.arch.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.util.Log
import android.webkit.CookieManager
import android.widget.Toast
import code.data.AppParams
import code.data.database.user.User
import code.jobs.task.LogoutTask
import code.utils.consts.AppSectionsName
import code.utils.consts.ConstsKt
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Tools {

    companion object {

        /**
         * Kept only in memory and only ever set to true here, so once a test user is seen it stays
         * true until the process ends.
         */
        private var vipAccount = false

        fun log(tag: String, message: String) {
            Log.d(tag, message)
        }

        fun logI(tag: String, message: String) {
            Log.i(tag, message)
        }

        /**
         * A null throwable logs the message with no stack trace.
         */
        @JvmOverloads
        fun logE(tag: String, message: String, throwable: Throwable? = null) {
            Log.e(tag, message, throwable)
        }

        fun logCrash(tag: String, message: String, throwable: Throwable?) {
            Log.e(tag, message, throwable)
        }

        /**
         * Adds the message to the Crashlytics log kept with crash reports; nothing goes to logcat
         * here.
         */
        fun logCrashlytics(message: String) {
            Crashlytics.log(message)
        }

        /**
         * Lists each key with its value in keySet order: a bundle with a=1 and b=x gives {a=1,
         * b=x}, an empty bundle gives {} and a null one the text null.
         */
        fun getToString(bundle: Bundle?): String =
                bundle?.keySet()?.joinToString(", ", "{", "}") { "$it=${bundle.get(it)}" } ?: "null"

        fun trackEvent(application: Application?, activity: Activity?, action: String, params: Bundle) {
            application?.let { FirebaseAnalytics.getInstance(it).logEvent(action, params) }
        }

        /**
         * A null text shows an empty toast, and isLong picks LENGTH_LONG over LENGTH_SHORT.
         */
        @JvmOverloads
        fun showToast(text: String?, isLong: Boolean = false) {
            Toast.makeText(Res.requireContext(), text ?: "", if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }

        @JvmOverloads
        fun copyPaste(context: Context?, text: String, toastText: String? = null) {
            // A null context or a missing clipboard service returns before anything is copied or
            // shown.
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
            // The text also serves as the clip's label.
            clipboard.primaryClip = ClipData.newPlainText(text, text)
            toastText?.let { showToast(it) }
        }

        fun pasteText(activity: Activity?): String {
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Reads only the first item, coerced to text so a URI or intent item still yields a
            // string; no activity, no clip or an empty clip gives an empty string.
            return clipboard?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString() ?: ""
        }

        fun runDelayed(delayMillis: Long, action: () -> Unit) {
            // Posting to the main looper runs the action on the UI thread, whatever thread calls
            // this.
            Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
        }

        //region global error
        /**
         * 1 means the backend refused the session (log in again), 2 that the Facebook session
         * expired.
         */
        fun getGlobalError(): MutableLiveData<Int> = Preferences.globalError

        /**
         * postValue lets any thread report the error; observers get it later on the main thread,
         * and several posts before that are delivered only as the last one.
         */
        fun setGlobalError(code: Int) {
            Preferences.globalError.postValue(code)
        }
        //endregion

        fun jsonToRequestBody(json: String): RequestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

        fun bitmapToInputStream(bitmap: Bitmap): InputStream {
            val stream = ByteArrayOutputStream()
            // Quality 100 keeps the most detail; the whole JPEG is held in memory, and toByteArray
            // copies it once more before it is wrapped as a stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            return ByteArrayInputStream(stream.toByteArray())
        }

        //region sections and account
        fun hasLiker(params: AppParams): Boolean = hasSection(params, AppSectionsName.LIKES)

        fun hasFollowers(params: AppParams): Boolean = hasSection(params, AppSectionsName.FOLLOWERS)

        /**
         * Splits the comma list and trims each part, so sections "a, b" give a and b; a name
         * matches only as a whole entry, never as part of one.
         */
        private fun hasSection(params: AppParams, section: AppSectionsName) =
                params.sections.split(",").map { it.trim() }.contains(section.getName())

        /**
         * Marks the account as a test account when one of the users is a test user.
         */
        fun checkUser(users: List<User>?) {
            // A null list, an empty list or a list without test ids leaves the flag as it was; ids
            // are compared as strings.
            if (users?.any { ConstsKt.getTestUserIds().contains(it.userId.toString()) } == true) vipAccount = true
        }

        fun isVipAccount(): Boolean =
                vipAccount || ConstsKt.getTestUserIds().contains(Preferences.getUserId().toString())
        //endregion

        //region versions and apps
        fun getCurrentVersionCode(): Int {
            val context = Res.requireContext()
            return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        }

        /**
         * A package without a version name gives an empty string.
         */
        fun getVersionName(activity: Activity): String =
                activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""

        /**
         * getPackageInfo throws when the package is not installed; catching Throwable turns that
         * and any other failure into false.
         */
        fun isAppInstalled(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Throwable) {
            false
        }
        //endregion

        //region activities
        /**
         * Opens the url in a browser; with a request code, for a result of the activity.
         */
        @JvmOverloads
        fun openUrl(context: Context?, url: String?, requestCode: Int? = null) {
            // A null context or a null or empty url opens nothing.
            if (context == null || url.isNullOrEmpty()) return
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The request code is used only with an activity, since only an activity can take a
            // result; otherwise a plain start follows.
            if (requestCode != null && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an activity.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * Opens an app's page in Play Market, by package name or by a store link.
         */
        fun openPlayMarketApp(activity: Activity?, packageOrUrl: String, requestCode: Int) {
            val url = if (packageOrUrl.contains(":")) packageOrUrl else "market://details?id=$packageOrUrl"
            try {
                openUrl(activity, url, requestCode)
            } catch (e: Throwable) {
                // Reached when no app handles the market link and starting it throws; the same
                // value goes to the store's web page instead.
                openUrl(activity, "https://play.google.com/store/apps/details?id=$packageOrUrl", requestCode)
            }
        }

        fun startActivityAndClearTask(activity: Activity, activityClass: Class<*>) {
            // NEW_TASK with CLEAR_TASK drops every activity of the old task, so back cannot return
            // to this screen, which is also finished.
            activity.startActivity(Intent(activity, activityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }

        /**
         * The caller may be a fragment, an activity or any other context.
         */
        fun startActivityForResult(caller: Any, intent: Intent, requestCode: Int) {
            // Branch order matters: an Activity is also a Context, so it must match before the
            // plain Context branch. From a plain context no result comes back, so the request code
            // is dropped, and any other caller starts nothing.
            when (caller) {
                is Fragment -> caller.startActivityForResult(intent, requestCode)
                is Activity -> caller.startActivityForResult(intent, requestCode)
                is Context -> caller.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        //endregion

        //region alarms
        /**
         * Sends the broadcast with the action to the receiver at startTime.
         */
        fun startBroadcast(context: Context?, startTime: Long, action: String, receiver: Class<*>, requestCode: Int) {
            // context!! throws NullPointerException on a null context. FLAG_UPDATE_CURRENT with
            // the same request code, action and receiver reuses the earlier PendingIntent, so a
            // later call replaces the pending alarm instead of adding one.
            val intent = Intent(action).setClass(context!!, receiver)
            setAlarm(context, startTime, PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }

        /**
         * Starts the service at startTime.
         */
        fun startService(context: Context, service: Class<*>, startTime: Long, requestCode: Int) {
            val intent = Intent(context, service)
            setAlarm(context, startTime, PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }

        private fun setAlarm(context: Context, startTime: Long, operation: PendingIntent) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP reads startTime as wall-clock milliseconds and wakes the device; from API
            // 19 on, set may deliver somewhat after that time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, operation)
        }
        //endregion

        //region time
        fun timeBackFromNow(duration: Long): Long = System.currentTimeMillis() - duration

        /**
         * A new SimpleDateFormat per call, since one instance is not safe to share across threads;
         * text that does not fit the pattern throws ParseException.
         */
        fun convertDateStringToLong(date: String, pattern: String, locale: Locale): Long =
                SimpleDateFormat(pattern, locale).parse(date).time

        fun convertLongToDateString(time: Long, pattern: String): String =
                SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

        /**
         * The time of day "HH:mm" on the date of now.
         */
        fun getToday(context: Context, now: Calendar, time: String): Calendar {
            val today = Calendar.getInstance()
            // Parsing only HH:mm puts that time on the first day of the epoch year in the default
            // time zone, so "09:30" gives 09:30 then; setting now's year and day of year moves it
            // to today, still at 09:30.
            today.timeInMillis = convertDateStringToLong(time, "HH:mm", context.resources.configuration.locale)
            today.set(Calendar.YEAR, now.get(Calendar.YEAR))
            today.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR))
            return today
        }
        //endregion

        //region logout
        /**
         * Logs out: forgets the Facebook session (also the web login page's), the profile and the
         * backend token, with google also the Google account, wipes the account's local data
         * (LogoutTask), then starts the app again from its launcher, whose splash leads to the login.
         */
        fun logoutNew(google: Boolean, logoutTask: LogoutTask, activity: Activity?) {
            // Read before the session is cleared, so LogoutTask still gets the id of the user
            // whose data it wipes.
            val userId = Preferences.getUserId()
            Preferences.setToken(null)
            Preferences.setUserCookies(emptyMap())
            Preferences.saveFbLoginData(null)
            if (google) Preferences.clearGoogleAccount()
            // A null callback means nothing waits for the removal to finish.
            CookieManager.getInstance().removeAllCookies(null)
            // The app restarts whether the task succeeds or fails; a failure is only logged.
            logoutTask.runWithErrorHandler(userId, Consumer { restartApp(activity) }, Consumer {
                logE("Tools", "ERROR!!! logoutNew()", it)
                restartApp(activity)
            })
        }

        /**
         * Starts the app again from its launcher (the splash, which routes by the login state) and
         * closes the activity.
         */
        fun restartApp(activity: Activity?) {
            // A null activity or a package without a launcher activity skips the restart, and
            // finish still runs on a non-null activity.
            activity?.packageManager?.getLaunchIntentForPackage(activity.packageName)?.let {
                activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            activity?.finish()
        }
        //endregion
    }
}
