/*
 * Checks that coin balances written on the main thread or on other threads come back the same
 * through the getters and through their LiveData once the main looper has run.
 */
package code.utils

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    @Before
    fun setUp() {
        Res(RuntimeEnvironment.getApplication())
    }

    @Test
    fun balanceWrittenOnAnyThreadIsWhatScreensReadAndObserve() {
        Preferences.setCoinsForLikes(25.0)
        // Each thread is joined before the next write, so the 40 replaces the 25.
        Thread { Preferences.setCoinsForLikes(40.0) }.apply { start(); join() }
        Thread { Preferences.setCoinsForFollowers(7.0) }.apply { start(); join() }
        Preferences.setCoinsForAvowals(3)
        // Runs the work queued on the main looper before the LiveData values are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(40.0, Preferences.getCoinsForLikes())
        assertEquals(40.0, Preferences.coinsForLikesLive.value)
        assertEquals(7.0, Preferences.getCoinsForFollowers())
        assertEquals(7.0, Preferences.getCoinsForFollowersLive().value)
        assertEquals(3, Preferences.getCoinsForAvowals())
        assertEquals(3, Preferences.getCoinsForAvowalsLive().value)
    }
}
