/*
 * Checks avowal coins through AvowalsBuyPresenter with a BuyView that keeps the shown items and
 * what setItemEnabled receives. After attach there are three items and 10 stored coins. An unpaid
 * purchase records the payment error and leaves the backend at 10. Each dispose call then raises
 * the stored coins by 2, from 12 up to 20. One more dispose records the disabled-ad message,
 * leaves the backend at 20 and makes ManagerAds report ads as not allowed.
 */
package code.ui.avowals

import android.support.v4.app.FragmentActivity
import code.StandIns
import code.backendLogIn
import code.billing.IabHelper
import code.billing.Purchase
import code.hostActivity
import code.ui.avowals.buy.AvowalsBuyContract
import code.ui.avowals.buy.AvowalsBuyPresenter
import code.utils.Preferences
import code.utils.managers.ManagerAds
import code.waitFor
import eu.davidea.flexibleadapter.items.IFlexible
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shag.vmore.R

/**
 * The avowal coins: bought only when paid, and earned by the rewarded ad up to the backend's daily
 * limit; through the presenters against the backend, billing and ad stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AvowalsTest {

    private lateinit var s: StandIns

    @Before
    fun setUp() {
        s = StandIns().logIn()
    }

    @After
    fun tearDown() = s.stop()

    private class BuyView(val host: FragmentActivity) : AvowalsBuyContract.View {
        var items: List<IFlexible<*>>? = null
        // setItemEnabled appends its position argument here, and the test compares the entries
        // with string resource ids.
        val messages = mutableListOf<Int>()
        override fun showToast(message: String) {}
        override fun showFormattedMessage(stringResId: Int, vararg formatArgs: Any?) {}
        override fun handlePurchase(purchase: Purchase, orderId: String?, message: Any?) {}
        override fun setItemEnabled(position: Int, enable: Boolean) {
            messages += position
        }
        override fun showItems(items: List<IFlexible<*>>) {
            this.items = items
        }
        override fun setLoading(loading: Boolean) {}
        override fun showLoadingDialog(show: Boolean, onDismiss: (() -> Unit)?) {}
        override fun getActivity() = host
        override fun getFirstMode() = 0
        override fun getSecondMode() = 1
        override fun getThirdMode() = 2
        override fun dismissLoadingDialog() {}
    }

    @Test
    fun coinsComeNotFromAnUnpaidPurchaseButFromTheAdBonusUpToTheDailyLimit() {
        val api = s.backendLogIn()
        // IabHelper's test state is reset before attach, so purchaseProduct below runs without a
        // grant from this test.
        IabHelper.clearForTest()
        val view = BuyView(hostActivity())
        val presenter = AvowalsBuyPresenter(api)
        presenter.attach(view)
        // two coin offers and the rewarded ad
        waitFor { view.items?.size == 3 && Preferences.getCoinsForAvowals() == 10 }

        presenter.purchaseProduct("shag.vmore.pay.coins.offer_1")
        assertEquals(listOf(R.string.message_error_pay), view.messages)
        assertEquals(10, api.getUserFields("coins").blockingFirst().data!!.coins)

        // Five rounds, each waiting for the stored coins to reach the next even count from 12 to
        // 20. The dispose after the loop adds no coins and produces the second recorded entry.
        for (coins in 12..20 step 2) {
            presenter.dispose()
            waitFor { Preferences.getCoinsForAvowals() == coins }
        }
        presenter.dispose()
        waitFor { view.messages.size == 2 }
        assertEquals(R.string.label_play_video_item_buy_coins_disable, view.messages[1])
        assertEquals(20, api.getUserFields("coins").blockingFirst().data!!.coins)
        assertFalse(ManagerAds.isAdsAllowed())
    }
}
