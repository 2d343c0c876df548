package code.utils.managers

import code.utils.Preferences
import code.utils.Tools

import java.util.Calendar

/**
 * The ad rules of the app. Rewarded ads (coins for a watched video) are allowed while today's count
 * is under the server's daily limit (Preferences.getAdsBonus); the interstitials of the play screens
 * (every 15th order) are allowed unless the user holds the no-ads subscription.
 */
object ManagerAds {
    private val TAG = ManagerAds::class.java.simpleName

    fun isAdsAllowed(): Boolean {
        startNewDay()
        return Preferences.getRewardAdsGetCount() < (Preferences.getAdsBonus()?.limit ?: 0)
    }

    fun isBonusAdsAllowed(): Boolean = !Preferences.hasNoAdsSubscription()

    fun onScreenResumed() {
        startNewDay()
    }

    fun onRewardedAdShown() {
        startNewDay()
        Preferences.setRewardAdsGetCount(Preferences.getRewardAdsGetCount() + 1)
    }

    fun onInterstitialShown() {
        Tools.log(TAG, "onInterstitialShown()")
    }

    /**
     * The rewarded ad count starts again from 0 on a new day.
     */
    private fun startNewDay() {
        val now = Calendar.getInstance()
        val today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH)
        if (Preferences.getRewardAdsDay() != today) {
            Preferences.setRewardAdsDay(today)
            Preferences.setRewardAdsGetCount(0)
        }
    }
}
