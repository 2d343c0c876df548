/*
 * Checks that ManagerAds limits rewarded videos to the daily limit in the stored bonus and counts
 * a new day from the stored reward day, and that the no-ads subscription turns off bonus ads.
 */
package code.utils.managers

import android.preference.PreferenceManager
import code.utils.Preferences
import code.utils.Res
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManagerAdsTest {

    @Before
    fun setUp() {
        // The bonus JSON is written straight into the default preferences before each test, as the
        // server's value would be.
        Res(RuntimeEnvironment.getApplication())
        // the server's rewarded ad bonus: two videos a day
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ads_bonus", "{\"daily_limit\":2,\"reward\":5}").commit()
    }

    @Test
    fun rewardedAdsStopAtTheDailyLimitAndComeBackNextDay() {
        // The first check comes before any ad is shown.
        val allowed = mutableListOf(ManagerAds.isAdsAllowed())
        repeat(2) {
            ManagerAds.onRewardedAdShown()
            allowed += ManagerAds.isAdsAllowed()
        }
        // With a daily limit of 2, the check after the second ad is false.
        assertEquals(listOf(true, true, false), allowed)

        // Moving the stored reward day back by one counts as a new day, so ads are allowed again.
        Preferences.setRewardAdsDay(Preferences.getRewardAdsDay() - 1)
        assertEquals(true, ManagerAds.isAdsAllowed())
    }

    @Test
    fun noAdsSubscriptionStopsThePlayInterstitials() {
        assertEquals(true, ManagerAds.isBonusAdsAllowed())
        Preferences.setNoAdsSubscription(true)
        assertEquals(false, ManagerAds.isBonusAdsAllowed())
    }
}
