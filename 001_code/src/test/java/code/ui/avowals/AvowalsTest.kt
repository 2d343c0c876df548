package code.ui.avowals

import android.support.v4.app.FragmentActivity
import code.StandIns
import code.backendLogIn
import code.billing.IabHelper
import code.billing.Purchase
import code.data.adapters.friend.answer.FriendAnswerInfo
import code.data.database.user.User
import code.data.database.userAnswer.UserAnswer
import code.data.database.userAnswer.UserAnswerRepository
import code.data.database.userAnswer.UserAnswerViewModel
import code.data.database.userAnswer.UserAnswerWrapper
import code.hostActivity
import code.ui.avowals.buy.AvowalsBuyContract
import code.ui.avowals.buy.AvowalsBuyPresenter
import code.ui.main.section.avowals.item.AvowalsContract
import code.ui.main.section.avowals.item.AvowalsPresenter
import code.utils.Preferences
import code.utils.managers.ManagerAds
import code.viewModels
import code.waitFor
import eu.davidea.flexibleadapter.items.IFlexible
import facebook.FacebookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shag.vmore.R

/**
 * The avowal coins: an avowal opened for its price and not without it, coins bought only when paid,
 * and earned by the rewarded ad up to the backend's daily limit; through the presenters against the
 * backend, billing and ad stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AvowalsTest {

    private lateinit var s: StandIns
    private val anna = FacebookServer.USER_ID.toString()

    @Before
    fun setUp() {
        s = StandIns().logIn()
    }

    @After
    fun tearDown() = s.stop()

    private class InboxView(val host: FragmentActivity, val section: Int) : AvowalsContract.View {
        var rows: List<UserAnswerWrapper>? = null
        var missing: Double? = null
        override fun getActivity() = host
        override fun getPosition() = section
        override fun showFriends(items: List<FriendAnswerInfo>) {
            rows = items.map { it.model!! }
        }
        override fun showRating(rating: Double) {
            missing = rating
        }
        override fun showConfirmDialog(isAnswered: Boolean, onComplete: (() -> Unit)?) {}
        override fun showMessage(message: String, onClick: (() -> Unit)?) {}
    }

    @Test
    fun anAvowalOpensForItsPriceAndNotWithoutTheCoins() {
        val sender = s.backendLogIn("555")
        val answer = sender.sections.blockingFirst().data!!.first().answers!!.first()
        repeat(2) { sender.createAnswers(anna, UserAnswer.createToUser(User(FacebookServer.USER_ID, "Anna Smith"), answer).toRequestBody()).blockingFirst() }
        val api = s.backendLogIn()
        // what SectionAvowalsPresenter does: the balance, and the answers from the server
        Preferences.setCoinsForAvowals(api.getUserFields("coins").blockingFirst().data!!.coins)
        val factory = viewModels(UserAnswerViewModel(UserAnswerRepository(api, s.db.userAnswerDao())))
        val view = InboxView(hostActivity(), answer.sectionId)
        android.arch.lifecycle.ViewModelProviders.of(view.host, factory).get(UserAnswerViewModel::class.java).load()
        val presenter = AvowalsPresenter(api).apply { viewModelFactory = factory }
        presenter.attach(view)
        waitFor { view.rows?.size == 2 }

        presenter.answer(view.rows!![0], 0)
        waitFor { view.rows?.count { it.isOpen() } == 1 }
        assertEquals(0, Preferences.getCoinsForAvowals())

        presenter.answer(view.rows!!.first { !it.isOpen() }, 1)
        assertEquals(10.0, view.missing)
        assertEquals(listOf(1, 0), api.getAccountAnswers(anna).blockingFirst().data!!.map { it.open })
    }

    private class BuyView(val host: FragmentActivity) : AvowalsBuyContract.View {
        var items: List<IFlexible<*>>? = null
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
        IabHelper.clearForTest()
        val view = BuyView(hostActivity())
        val presenter = AvowalsBuyPresenter(api)
        presenter.attach(view)
        // two coin offers and the rewarded ad
        waitFor { view.items?.size == 3 && Preferences.getCoinsForAvowals() == 10 }

        presenter.purchaseProduct("shag.vmore.pay.coins.offer_1")
        assertEquals(listOf(R.string.message_error_pay), view.messages)
        assertEquals(10, api.getUserFields("coins").blockingFirst().data!!.coins)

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
