/*
 * Tests the three likes presenters with no screens. Each is built with the Api from RestClient,
 * and each gets a small view that records a short label for each call. setUp logs in, creates a
 * backend account for the server's user id, and stores its access_token under "token" in the
 * default shared preferences. The run helper performs one presenter call and then pumps the main
 * looper until the view has recorded every expected label. The labels, not the view method names,
 * are what the tests wait for.
 */
package code.ui.main.section

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.app.FragmentActivity
import code.StandIns
import code.billing.IabHelper
import code.billing.Purchase
import code.data.Order
import code.data.adapters.base.AdapterItem
import code.data.database.fbPost.Post
import code.jobs.task.likes.GetLinkTask
import code.jobs.task.likes.SetLikeTask
import code.network.api.Api
import code.network.api.RestClient
import code.ui.main.section.likes.item.buy.LikesBuyContract
import code.ui.main.section.likes.item.buy.LikesBuyPresenter
import code.ui.main.section.likes.item.orders.LikesOrdersContract
import code.ui.main.section.likes.item.orders.LikesOrdersPresenter
import code.ui.main.section.likes.item.play.LikesPlayContract
import code.ui.main.section.likes.item.play.LikesPlayPresenter
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.Action
import eu.davidea.flexibleadapter.items.IFlexible
import facebook.FacebookServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shag.vmore.R

/**
 * The likes presenters (play, orders, buy) built as PresenterModule builds them, each with a small view
 * that records what it is told, against both stand-ins, for the seed account with a new backend
 * account (10 likes, 10 followers).
 */
@RunWith(RobolectricTestRunner::class)
class LikesPresentersTest {

    private lateinit var s: StandIns
    private lateinit var api: Api
    /**
     * calls is cleared by every run, but orders is not, so within a test orders[0] is the first
     * order ever shown.
     */
    private val calls = mutableListOf<String>()
    private val orders = mutableListOf<Order>()

    @Before
    fun setUp() {
        s = StandIns().logIn()
        api = RestClient().api
        val body = Tools.jsonToRequestBody(JSONObject().put("id", FacebookServer.USER_ID.toString()).toString())
        // blockingFirst waits for the account response, whose data is read as a map to get
        // access_token.
        val account = api.createAccount(body, "hash", "device").blockingFirst().data as Map<*, *>
        // commit writes synchronously, so the token is stored before any presenter asks the
        // backend.
        PreferenceManager.getDefaultSharedPreferences(s.app).edit().putString("token", account["access_token"] as String).commit()
    }

    @After
    fun tearDown() {
        IabHelper.clearForTest()
        s.stop()
    }

    /** Runs [action], then lets the tasks and requests deliver on the main looper until the view has been told each of [expected]. */
    private fun run(vararg expected: String, action: () -> Unit) {
        // Cleared first, so only calls caused by this action count.
        calls.clear()
        action()
        val end = System.currentTimeMillis() + 20000
        // Polls every 10 ms for at most 20 s. Each expected label needs only one recorded call
        // that starts with it, and their order is not checked.
        while (!expected.all { e -> calls.any { it.startsWith(e) } } && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // After a timeout, the assertion names the missing label and lists every recorded call.
        expected.forEach { e -> assertTrue("no $e in $calls", calls.any { it.startsWith(e) }) }
    }

    private val playView = object : LikesPlayContract.View {
        override fun updateOrder(order: Order) { calls += "retry" }
        override fun showOrder(order: Order) { orders += order; calls += "order ${order.objectId}" }
        override fun showEmptyState() { calls += "empty" }
        override fun getHostActivity(): Activity? = null
        override fun showMessage(title: String, message: String) { calls += "event $title" }
        override fun enableControls(enabled: Boolean, value: Int) {}
        override fun hideEmptyState() { calls += "alreadyLiked" }
    }

    @Test
    fun likesPlayDoneSkipBlockAndAlreadyActed() {
        val p = LikesPlayPresenter(api, SetLikeTask(s.mainThread, s.executor))
        p.attach(playView)
        // start shows the first order, for object 200001, and unlikeOrder on it moves on to
        // 200002.
        run("order 200001") { p.start() }
        run("order 200002") { p.unlikeOrder(orders[0]) }
        // Liked on Facebook, but the backend has it skipped already (104): no like is paid.
        run("alreadyLiked") { p.likeOrder(orders[0]) }
        // The refused like leaves the balance at its starting 10.0.
        assertEquals(10.0, Preferences.getCoinsForLikes())
        run("order 200003") { p.likeOrder(orders[1]) }
        // orders[1] is 200002. Liking it pays one, 10.0 to 11.0, and the next order, 200003, is
        // shown.
        assertEquals(11.0, Preferences.getCoinsForLikes())
        // GetLinkTask then reads that post back with one like on it.
        assertEquals(1, (s.result(GetLinkTask(s.mainThread, s.executor), "https://m.facebook.com/200002") as Post).likesCounter)
        // An object that Facebook no longer shows blocks its order.
        run("event ${Action.instance.setBlockAction}", "order 200004") { p.likeOrder(orders[2].copy(objectUrl = "https://mbasic.facebook.com/999")) }
        assertEquals(11.0, Preferences.getCoinsForLikes())
    }

    @Test
    fun ownOrderIsPausedAndResumed() {
        // Creates, through the API, an order of 5 for the user's own object 42 with type 1, before
        // the presenter is built.
        api.createOrderLike(Tools.jsonToRequestBody(JSONObject().put("user_id", FacebookServer.USER_ID).put("order_count", 5)
                .put("object_id", 42).put("object_type", 1).toString())).blockingFirst()
        val items = mutableListOf<IFlexible<*>>()
        val p = LikesOrdersPresenter(api)
        p.attach(object : LikesOrdersContract.View {
            override fun showOrderItems(clear: Boolean, list: List<IFlexible<*>>) { items += list; calls += "items" }
            override fun updateOrder(id: Long, status: Int) { calls += "status $id $status" }
            override fun showNotice(message: String) {}
            override fun enableControls(enable: Boolean, progress: Int) {}
        })
        run("items") { p.selectOrder(1) }
        // single fails unless exactly one order is listed, the one just created.
        val order = (items.single() as AdapterItem<*, *>).model as Order
        run("status ${order.id} 0") { p.loadOrder(order.id, 0) }
        // The same order must report status 0 after loadOrder with 0, then status 1 after
        // loadOrder with 1.
        run("status ${order.id} 1") { p.loadOrder(order.id, 1) }
    }

    @Test
    fun unpaidPurchaseChangesNothingAndAPaidOneIsCreditedOnce() {
        Preferences.setCoinsForLikes(10.0)
        val p = LikesBuyPresenter(api)
        p.attach(object : LikesBuyContract.View {
            override fun getActivity(): FragmentActivity? = null
            override fun showLoadingDialog(show: Boolean, cancelAction: (() -> Unit)?) {}
            override fun updateCounter(likes: Int, isBalance: Boolean) { calls += "toast $likes" }
            override fun showToast(message: String) { calls += "retry $message" }
            override fun showError(message: String) {}
            override fun showMessage(message: String) {}
            override fun showItems(items: List<IFlexible<*>>) { calls += "offers ${items.size}" }
            override fun showPurchaseResult(purchase: Purchase, message: String?) { calls += "failed" }
            // Forwards the details straight back into purchaseItem, so the buy flow completes
            // without any screen.
            override fun showPurchaseDetails(purchase: Purchase, token: String, details: Any?) { p.purchaseItem(purchase, token) }
            override fun enableControls(enable: Boolean, count: Int) { if (enable) calls += "enabled" }
        })
        // loadBuyOptions must show two offers.
        run("offers 2") { p.loadBuyOptions() }
        val sku = "shag.vmore.pay.likes.offer_1"
        // With no purchase granted, consuming reports message_error_pay through updateCounter, and
        // the expected label carries that resource id. The backend balance stays 10.
        run("toast ${R.string.message_error_pay}") { p.consumePurchase(sku) }
        assertEquals(10.0, api.getUserFields("likes").blockingFirst().data!!.likes)
        IabHelper.grantForTest(Purchase(sku, "token-1"))
        run("enabled") { p.consumePurchase(sku) }
        // Once the purchase is granted, consuming it credits 100: 10.0 becomes 110.0.
        assertEquals(110.0, Preferences.getCoinsForLikes())
        // The same purchase token is refused (103): consumed here and bought anew, which the store now refuses.
        run("toast ${R.string.message_error_pay}") { p.purchaseItem(Purchase(sku, "token-1"), sku) }
        // The repeated token adds nothing on the backend, which still holds 110.
        assertEquals(110.0, api.getUserFields("likes").blockingFirst().data!!.likes)
    }
}
