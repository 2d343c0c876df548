package code.utils

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import code.data.AdsBonus
import code.data.AdsData
import code.data.AppParams
import code.data.FbLoginData
import code.data.RetentionNotification
import code.utils.consts.DefaultSection
import code.utils.consts.cacheDuration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's settings and cached account values, kept in the default SharedPreferences of the
 * application context that Res holds. The balances the presenters observe are LiveData as well.
 */
class Preferences {

    companion object {

        private const val SEND_LIMIT = 10

        private val gson = Gson()

        private fun prefs(): SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(Res.requireContext())

        private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs().edit().apply(block).apply()

        private fun <T> read(key: String, type: Class<T>): T? =
                prefs().getString(key, null)?.let { gson.fromJson(it, type) }

        private fun write(key: String, value: Any?) = edit { putString(key, value?.let { gson.toJson(it) }) }

        private fun readDouble(key: String): Double? = prefs().getString(key, null)?.toDoubleOrNull()

        /**
         * setValue only works on the main thread, so other threads post.
         */
        private fun <T> MutableLiveData<T>.publish(value: T?) {
            if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
        }

        //region account
        fun saveFbLoginData(data: FbLoginData?) = write("fb_login_data", data)

        fun loadFbLoginData(): FbLoginData? = read("fb_login_data", FbLoginData::class.java)

        /**
         * The Facebook id of the logged-in account, which owns every row of the local database; 0
         * while nobody is logged in.
         */
        fun getUserId(): Long = loadFbLoginData()?.userId?.toLongOrNull() ?: 0L

        fun getUserName(): String = loadFbLoginData()?.name ?: ""

        fun getUserAvatar(): String = loadFbLoginData()?.avatar ?: ""

        fun getCurrentUrlByOwnerId(): String = "https://mbasic.facebook.com/profile.php?id=${getUserId()}"

        fun getVideosSource(): String = "https://mbasic.facebook.com/profile.php?id=${getUserId()}&v=videos"

        fun getUserCookies(): Map<String, String> =
                prefs().getString("user_cookies", null)
                        ?.let { gson.fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type) }
                        ?: emptyMap()

        fun getToken(): String? = prefs().getString("token", null)

        fun getCurrentSex(): Int = prefs().getInt("current_sex", 0)

        fun getLanguageIndex(): Int = prefs().getInt("language_index", 0)

        fun getLastLocale(): String = prefs().getString("last_locale", null) ?: ""

        fun getAccountName(): String = prefs().getString("account_name", null) ?: ""

        fun getAccountEmail(): String = prefs().getString("account_email", null) ?: ""

        fun getAccountAvatar(): String = prefs().getString("account_avatar", null) ?: ""

        fun isLoginNativeDisabled(): Boolean = prefs().getBoolean("login_native_disabled", false)

        fun isPrivacyPolicyAccepted(): Boolean = prefs().getBoolean("privacy_policy_accepted", false)

        fun acceptPrivacyPolicy() = edit { putBoolean("privacy_policy_accepted", true) }

        fun declinePrivacyPolicy() = edit { putBoolean("privacy_policy_accepted", false) }
        //endregion

        //region balances
        val coinsForLikesLive: MutableLiveData<Double> by lazy { MutableLiveData<Double>().apply { publish(getCoinsForLikes()) } }

        private val coinsForFollowersLive: MutableLiveData<Double> by lazy { MutableLiveData<Double>().apply { publish(getCoinsForFollowers()) } }

        private val coinsForAvowalsLive: MutableLiveData<Int> by lazy { MutableLiveData<Int>().apply { publish(getCoinsForAvowals()) } }

        fun getCoinsForLikes(): Double? = readDouble("coins_for_likes")

        fun setCoinsForLikes(coins: Double?) {
            edit { putString("coins_for_likes", coins?.toString()) }
            coinsForLikesLive.publish(coins)
        }

        fun getCoinsForFollowers(): Double? = readDouble("coins_for_followers")

        fun getCoinsForFollowersLive(): LiveData<Double> = coinsForFollowersLive

        fun setCoinsForFollowers(coins: Double?) {
            edit { putString("coins_for_followers", coins?.toString()) }
            coinsForFollowersLive.publish(coins)
        }

        fun getCoinsForAvowals(): Int = prefs().getInt("coins_for_avowals", 0)

        fun getCoinsForAvowalsLive(): LiveData<Int> = coinsForAvowalsLive

        fun setCoinsForAvowals(coins: Int) {
            edit { putInt("coins_for_avowals", coins) }
            coinsForAvowalsLive.publish(coins)
        }

        fun getOpenAnswerPrice(): Int = prefs().getInt("open_answer_price", 0)

        fun getAnswerCost(): Int = prefs().getInt("answer_cost", 0)

        fun getCurrency(): String = prefs().getString("currency", null) ?: ""

        fun getAdsBonus(): AdsBonus? = read("ads_bonus", AdsBonus::class.java)

        fun setRewardAdsGetCount(count: Int) = edit { putInt("reward_ads_get_count", count) }

        fun hasNoAdsSubscription(): Boolean = prefs().getBoolean("no_ads_subscription", false)

        fun setNoAdsSubscription(subscribed: Boolean) = edit { putBoolean("no_ads_subscription", subscribed) }
        //endregion

        /**
         * The last global error (1 log in again, 2 Facebook session expired); kept in memory only.
         */
        val globalError = MutableLiveData<Int>()

        //region server configuration
        fun getAppSections(): AppParams = read("app_params", AppParams::class.java) ?: AppParams()

        fun getAdsData(): AdsData? = read("ads_data", AdsData::class.java)

        val messageTemplate: String get() = getAppSections().messageTemplate

        val sendLimit: Int get() = prefs().getInt("send_limit", SEND_LIMIT)

        var sendCount: Int
            get() = prefs().getInt("send_count", 0)
            set(value) = edit { putInt("send_count", value) }

        var lastSendTime: Long
            get() = prefs().getLong("last_send_time", 0L)
            set(value) = edit { putLong("last_send_time", value) }

        fun resetSendLimit() = edit { remove("send_limit") }

        fun resetSendCount() = edit { remove("send_count") }
        //endregion

        //region settings
        fun getDefaultSection(): Int = prefs().getInt("default_section", DefaultSection.GUESTS)

        fun setDefaultSection(section: Int) = edit { putInt("default_section", section) }

        /**
         * 1 makes a wall post, 2 sends a message.
         */
        fun getMethodPost(): Int = prefs().getInt("method_post", 1)

        fun setMethodPost(method: Int) = edit { putInt("method_post", method) }

        /**
         * 0 shows the choice of the post method again, 1 does not.
         */
        fun getMethodPostShowAgain(): Int = prefs().getInt("method_post_show_again", 0)

        fun setMethodPostShowAgain(value: Int) = edit { putInt("method_post_show_again", value) }

        fun isNewUpdateNotificationEnabled(): Boolean = prefs().getBoolean("notify_new_update", true)

        fun setNewUpdateNotificationEnabled(enabled: Boolean) = edit { putBoolean("notify_new_update", enabled) }

        fun isNewGuestsNotificationEnabled(): Boolean = prefs().getBoolean("notify_new_guests", true)

        fun setNewGuestsNotificationEnabled(enabled: Boolean) = edit { putBoolean("notify_new_guests", enabled) }

        fun isNewAnswerNotificationEnabled(): Boolean = prefs().getBoolean("notify_new_answer", true)

        fun setNewAnswerNotificationEnabled(enabled: Boolean) = edit { putBoolean("notify_new_answer", enabled) }

        fun needShowBanInfo(): Boolean = prefs().getBoolean("need_show_ban_info", true)

        fun setNeedShowBanInfo(need: Boolean) = edit { putBoolean("need_show_ban_info", need) }
        //endregion

        //region sessions
        fun getSessionNumber(): Long = prefs().getLong("session_number", 0L)

        fun incrementSessionNumber() = edit { putLong("session_number", getSessionNumber() + 1) }

        fun getCountShowBanner(): Long = prefs().getLong("count_show_banner", 0L)

        fun incrementCountShowBanner() = edit { putLong("count_show_banner", getCountShowBanner() + 1) }

        fun wasShowingRateDialogGuests(): Boolean = prefs().getBoolean("rate_dialog_guests", false)

        fun setWasShowingRateDialogGuests() = edit { putBoolean("rate_dialog_guests", true) }

        fun wasShowingRateDialogLikes(): Boolean = prefs().getBoolean("rate_dialog_likes", false)

        fun setWasShowingRateDialogLikes() = edit { putBoolean("rate_dialog_likes", true) }

        fun wasShowingRateDialogFollowers(): Boolean = prefs().getBoolean("rate_dialog_followers", false)

        fun setWasShowingRateDialogFollowers() = edit { putBoolean("rate_dialog_followers", true) }

        fun setLastLaunchTime(time: Long) = edit { putLong("last_launch_time", time) }

        /**
         * When the app was last opened: guests found after it are new, and the retention
         * notification counts its days from it.
         */
        fun getLastVisitTime(): Long = prefs().getLong("last_launch_time", 0L)
        //endregion

        //region retention notification
        fun setRetentionNotification(notification: RetentionNotification) = edit {
            putString("retention_text", notification.text)
            putString("retention_from_time", notification.fromTime)
            putString("retention_to_time", notification.toTime)
            putInt("retention_number_day", notification.numberDay)
        }

        fun getRetentionText(): String = prefs().getString("retention_text", null) ?: ""

        fun getRetentionFromTime(): String = prefs().getString("retention_from_time", null) ?: "10:00"

        fun getRetentionToTime(): String = prefs().getString("retention_to_time", null) ?: "20:00"

        fun getRetentionNumberDay(): Int = prefs().getInt("retention_number_day", 1)

        /**
         * An empty text switches the retention notification off.
         */
        fun isRetentionEnabled(): Boolean = getRetentionText().isNotEmpty()
        //endregion

        //region statistics
        fun setPostsTime(time: Long) = edit { putLong("posts_time", time) }

        fun setPhotosTime(time: Long) = edit { putLong("photos_time", time) }

        fun setVideosLoadedTime(time: Long) = edit { putLong("videos_time", time) }

        /**
         * True when the posts were never loaded or were loaded longer ago than cacheDuration; the
         * same holds for photos and videos.
         */
        fun needUpdatePosts(): Boolean = isOutdated("posts_time")

        fun needUpdatePhotos(): Boolean = isOutdated("photos_time")

        fun needUpdateVideos(): Boolean = isOutdated("videos_time")

        private fun isOutdated(key: String) = System.currentTimeMillis() - prefs().getLong(key, 0L) > cacheDuration

        fun getRegistrationTime(): Long = prefs().getLong("registration_time", 0L)

        fun setRegistrationTime(time: Long) = edit { putLong("registration_time", time) }
        //endregion

        //region rewarded ads and push token
        fun getRewardAdsGetCount(): Int = prefs().getInt("reward_ads_get_count", 0)

        /**
         * The day (yyyyMMdd) that the rewarded ad count belongs to.
         */
        fun getRewardAdsDay(): Int = prefs().getInt("reward_ads_day", 0)

        fun setRewardAdsDay(day: Int) = edit { putInt("reward_ads_day", day) }

        /**
         * The push token last sent to the backend.
         */
        fun getFcmToken(): String? = prefs().getString("fcm_token", null)

        fun setFcmToken(token: String) = edit { putString("fcm_token", token) }
        //endregion

        //region login and server configuration
        /**
         * The backend token that getToken reads; null forgets it.
         */
        fun setToken(token: String?) = edit { putString("token", token) }

        /**
         * The Facebook session cookies that getUserCookies reads.
         */
        fun setUserCookies(cookies: Map<String, String>) = write("user_cookies", cookies)

        /**
         * The app configuration, kept where getAppSections, getOpenAnswerPrice, getAnswerCost,
         * getAdsData, getAdsBonus and isLoginNativeDisabled read it.
         */
        fun setAppParams(params: AppParams) = edit {
            putString("app_params", gson.toJson(params))
            putInt("open_answer_price", params.openAnswerPrice)
            putInt("answer_cost", params.answerCost)
            putString("ads_data", params.ads?.let { gson.toJson(it) })
            putString("ads_bonus", params.adsBonus?.let { gson.toJson(it) })
            putBoolean("login_native_disabled", params.loginNativeDisabled == 1)
        }

        fun clearGoogleAccount() = edit {
            remove("account_name")
            remove("account_email")
            remove("account_avatar")
        }
        //endregion
    }
}
