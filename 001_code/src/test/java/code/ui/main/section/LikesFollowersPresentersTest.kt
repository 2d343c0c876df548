package code.ui.main.section

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.app.FragmentActivity
import code.StandIns
import code.billing.IabHelper
import code.billing.Purchase
import code.data.AlbumData
import code.data.Order
import code.data.Orderable
import code.data.UserOrderData
import code.data.adapters.base.AdapterItem
import code.data.database.fbPost.Post
import code.data.database.fbPost.PostRepository
import code.data.database.fbVideo.VideoRepository
import code.jobs.task.GetPostsTask
import code.jobs.task.GetVideosTask
import code.jobs.task.followers.CheckProfileAddFriendsTask
import code.jobs.task.followers.GetSubscribeRequestTask
import code.jobs.task.followers.GetUserInfoTask
import code.jobs.task.followers.SetProfileAddFriendsTask
import code.jobs.task.followers.UpdateProfileTask
import code.jobs.task.likes.ChangePrivateTask
import code.jobs.task.likes.CheckCanChangeAccessTask
import code.jobs.task.likes.CheckProfilePublicTask
import code.jobs.task.likes.GetAlbumsTask
import code.jobs.task.likes.GetLinkTask
import code.jobs.task.likes.GetPhotosByAlbumTask
import code.jobs.task.likes.SetLikeTask
import code.jobs.task.likes.SetProfilePublicTask
import code.network.api.Api
import code.network.api.RestClient
import code.ui.main.section.followers.item.content.FollowersContentContract
import code.ui.main.section.followers.item.content.FollowersContentPresenter
import code.ui.main.section.followers.item.play.FollowersPlayContract
import code.ui.main.section.followers.item.play.FollowersPlayPresenter
import code.ui.main.section.likes.item.buy.LikesBuyContract
import code.ui.main.section.likes.item.buy.LikesBuyPresenter
import code.ui.main.section.likes.item.content.LikesContentContract
import code.ui.main.section.likes.item.content.LikesContentPresenter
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
 * The likes and followers presenters built as PresenterModule builds them, each with a small view
 * that records what it is told, against both stand-ins, for the seed account with a new backend
 * account (10 likes, 10 followers).
 */
@RunWith(RobolectricTestRunner::class)
class LikesFollowersPresentersTest {

    private lateinit var s: StandIns
    private lateinit var api: Api
    private val calls = mutableListOf<String>()
    private val orders = mutableListOf<Order>()

    @Before
    fun setUp() {
        s = StandIns().logIn()
        api = RestClient().api
        val body = Tools.jsonToRequestBody(JSONObject().put("id", FacebookServer.USER_ID.toString()).toString())
        val account = api.createAccount(body, "hash", "device").blockingFirst().data as Map<*, *>
        PreferenceManager.getDefaultSharedPreferences(s.app).edit().putString("token", account["access_token"] as String).commit()
    }

    @After
    fun tearDown() {
        IabHelper.clearForTest()
        s.stop()
    }

    /** Runs [action], then lets the tasks and requests deliver on the main looper until the view has been told each of [expected]. */
    private fun run(vararg expected: String, action: () -> Unit) {
        calls.clear()
        action()
        val end = System.currentTimeMillis() + 20000
        while (!expected.all { e -> calls.any { it.startsWith(e) } } && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        expected.forEach { e -> assertTrue("no $e in $calls", calls.any { it.startsWith(e) }) }
    }

    private val contentView = object : LikesContentContract.View {
        override fun showAlbums(albums: List<AlbumData>) {}
        override fun showBalance(data: Double?) { calls += "balance $data" }
        override fun showOrderable(orderable: Orderable) {}
        override fun showOrderableAction(orderable: Orderable, position: Int?, message: Int, callback: () -> Unit) { calls += "action" }
        override fun showOrderableCount(orderable: Orderable, position: Int?) { calls += "makePublic" }
        override fun showNotEnoughLikesDialog(callback: (() -> Unit)?) { calls += "notEnough" }
        override fun hideLoading() {}
        override fun showMessage(message: String) {}
        override fun finishView() {}
        override fun showContentItems(update: Boolean, items: List<IFlexible<*>>) {}
        override fun showLinkedItem(pair: kotlin.Pair<String, Orderable>) {}
        override fun showTitle(buildUrl: String) {}
        override fun showSnackbar(message: String) { calls += "snackbar" }
        override fun enableControls(enable: Boolean, progress: Int) {}
        override fun hideKeyboard() {}
    }

    @Test
    fun likeOrderNeedsAPublicProfileAndEnoughLikes() {
        val p = LikesContentPresenter(GetPhotosByAlbumTask(s.mainThread, s.executor), GetPostsTask(s.mainThread, s.executor, PostRepository(s.db.postDao())),
                GetVideosTask(s.mainThread, s.executor, VideoRepository(s.db.videoDao())), GetLinkTask(s.mainThread, s.executor),
                GetAlbumsTask(s.mainThread, s.executor), CheckProfilePublicTask(s.mainThread, s.executor),
                SetProfilePublicTask(s.mainThread, s.executor), ChangePrivateTask(s.mainThread, s.executor),
                CheckCanChangeAccessTask(s.mainThread, s.executor), api)
        p.attach(contentView)
        val photo = s.result(GetLinkTask(s.mainThread, s.executor), "https://m.facebook.com/200001")!!
        // The seed profile is seen by friends only: the user is asked to make it public first.
        run("makePublic") { p.toggleLike(photo, 10) }
        run("balance 0.0") { p.deleteItem(photo, 10) }
        assertEquals(0.0, Preferences.getCoinsForLikes())
        run("notEnough") { p.toggleLike(photo, 1) }
        val created = api.getOrderLikes(1, 20).blockingFirst().data!!.single()
        assertEquals(listOf(200001L, 10L, 100001L), listOf(created.objectId, created.orderCount.toLong(), created.owner))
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
        run("order 200001") { p.start() }
        run("order 200002") { p.unlikeOrder(orders[0]) }
        // Liked on Facebook, but the backend has it skipped already (104): no like is paid.
        run("alreadyLiked") { p.likeOrder(orders[0]) }
        assertEquals(10.0, Preferences.getCoinsForLikes())
        run("order 200003") { p.likeOrder(orders[1]) }
        assertEquals(11.0, Preferences.getCoinsForLikes())
        assertEquals(1, (s.result(GetLinkTask(s.mainThread, s.executor), "https://m.facebook.com/200002") as Post).likesCounter)
        // An object that Facebook no longer shows blocks its order.
        run("event ${Action.instance.setBlockAction}", "order 200004") { p.likeOrder(orders[2].copy(objectUrl = "https://mbasic.facebook.com/999")) }
        assertEquals(11.0, Preferences.getCoinsForLikes())
    }

    @Test
    fun ownOrderIsPausedAndResumed() {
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
        val order = (items.single() as AdapterItem<*, *>).model as Order
        run("status ${order.id} 0") { p.loadOrder(order.id, 0) }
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
            override fun showPurchaseDetails(purchase: Purchase, token: String, details: Any?) { p.purchaseItem(purchase, token) }
            override fun enableControls(enable: Boolean, count: Int) { if (enable) calls += "enabled" }
        })
        run("offers 2") { p.loadBuyOptions() }
        val sku = "shag.vmore.pay.likes.offer_1"
        run("toast ${R.string.message_error_pay}") { p.consumePurchase(sku) }
        assertEquals(10.0, api.getUserFields("likes").blockingFirst().data!!.likes)
        IabHelper.grantForTest(Purchase(sku, "token-1"))
        run("enabled") { p.consumePurchase(sku) }
        assertEquals(110.0, Preferences.getCoinsForLikes())
        // The same purchase token is refused (103): consumed here and bought anew, which the store now refuses.
        run("toast ${R.string.message_error_pay}") { p.purchaseItem(Purchase(sku, "token-1"), sku) }
        assertEquals(110.0, api.getUserFields("likes").blockingFirst().data!!.likes)
    }

    @Test
    fun followersOrderIsForTheOwnProfileAndFollowingIsPaid() {
        val p = FollowersContentPresenter(UpdateProfileTask(s.mainThread, s.executor), GetUserInfoTask(s.mainThread, s.executor),
                SetProfileAddFriendsTask(s.mainThread, s.executor), CheckProfileAddFriendsTask(s.mainThread, s.executor), api)
        p.attach(object : FollowersContentContract.View {
            override fun showOrderDialog2(orderable: Orderable, type: Int?) { calls += "letFollow" }
            override fun showUserOrderInfo(order: UserOrderData) {}
            override fun showOrderConfirmDialog(orderable: Orderable, type: Int?, time: Int, onSuccess: () -> Unit) { calls += "error" }
            override fun showUserOrder(order: UserOrderData) {}
            override fun showPrice(price: Double?) { calls += "price $price" }
            override fun showNotEnoughLikesDialog(onSubscribe: (() -> Unit)?) { calls += "notEnough" }
            override fun enableControls(status: Boolean, voteResult: Int) {}
            override fun showToast(url: String) {}
        })
        // Following the account is open to friends only: the user is asked to open it to everyone first.
        run("letFollow") { p.makeOrder(p.getUserOrder(), 10) }
        run("price 0.0") { p.cancelOrder(p.getUserOrder(), 10) }
        run("notEnough") { p.makeOrder(p.getUserOrder(), 1) }
        val order = api.getOrderFollowers(1, 20).blockingFirst().data!!.single()
        assertEquals(listOf(FacebookServer.USER_ID, 10L), listOf(order.objectId, order.orderCount.toLong()))

        val play = FollowersPlayPresenter(api, GetSubscribeRequestTask(s.mainThread, s.executor))
        play.attach(object : FollowersPlayContract.View {
            override fun showOrder(order: Order) { orders += order; calls += "order ${order.objectId}" }
            override fun showOrderDetails(order: Order) { calls += "retry" }
            override fun enableControls(status: Boolean, voteResult: Int) {}
            override fun showTitledMessage(message: String, title: String) {}
            override fun showLoading() { calls += "alreadyFollowing" }
            override fun getActivity(): Activity? = null
            override fun closeScreen() { calls += "empty" }
        })
        run("order 100001") { play.startPlay() }
        run("order 100002") { play.playOrder(orders[0]) }
        assertEquals(1.0, Preferences.getCoinsForFollowers())
        assertEquals(6, s.result(GetSubscribeRequestTask(s.mainThread, s.executor), "https://mbasic.facebook.com/100001").status)
    }
}
