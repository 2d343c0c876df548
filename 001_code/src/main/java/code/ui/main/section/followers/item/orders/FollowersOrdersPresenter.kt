/*
 * Loads one page of follower orders from the api, reorders them by status and hands them to the
 * view as list items, and also sends a status change for a single order. Each request first
 * disables the view's controls and turns them back on in both the success and the error callback.
 * Every subscription goes into one CompositeDisposable, which onStop clears so that late results
 * are dropped once the screen stops.
 */
package code.ui.main.section.followers.item.orders

import code.data.Order
import code.data.adapters.order.OrderItemInfo
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Res
import code.utils.Tools
import io.reactivex.disposables.CompositeDisposable
import okhttp3.RequestBody
import org.json.JSONObject
import shag.vmore.R

class FollowersOrdersPresenter(private val api: Api) : BasePresenter<FollowersOrdersContract.View>(), FollowersOrdersContract.Presenter {

    private val tag = FollowersOrdersPresenter::class.java.simpleName
    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun onStop() {
        // clear() rather than dispose() keeps the container usable, so a later loadOrders or
        // sendOrder after a restart can still add subscriptions.
        disposables.clear()
        super.onStop()
    }

    override fun loadOrders(offset: Int) {
        view.enableControls(false)

        // Pages hold 20 orders; offset is passed straight through, so the caller decides how it
        // advances.
        disposables.add(api.getOrderFollowers(offset, 20).applyAsyncSchedulers()
            .flatMapIterable {
                val orders: MutableList<Order> = ArrayList()
                // A response without data still yields an empty list, so the success callback runs
                // as well and the view gets an empty page after the error message.
                if (it.data != null) {
                    orders.addAll(it.data!!)
                } else {
                    view.showErrorMessage(Res.getString(R.string.message_error_and_retry))
                }

                // Grouped by status (1, -1, 0, 2), newest first within each group
                orders.filter { order -> order.status == 1 }.sortedByDescending { order -> order.createdTime } +
                        orders.filter { order -> order.status == -1 }.sortedByDescending { order -> order.createdTime } +
                        orders.filter { order -> order.status == 0 }.sortedByDescending { order -> order.createdTime } +
                        orders.filter { order -> order.status == 2 }.sortedByDescending { order -> order.createdTime }
            }
            .map { order -> OrderItemInfo(order) }
            .toList()
            .subscribe({
                view.enableControls(true)
                // The first flag is true only for offset 1, which lets the view tell the first
                // page apart from later ones.
                view.showOrders(offset == 1, it)
            }, {
                view.enableControls(true)
                view.showErrorMessage(Res.getString(R.string.message_error_and_retry))
            })
        )
    }

    override fun sendOrder(orderId: Long, status: Int) {
        view.enableControls(false)

        // The body is a JSON object with one key, e.g. status 2 becomes {"status":1}.
        disposables.add(api.updateOrderFollower(orderId.toString(), buildRequestBody(status.toNewStatus())).applyAsyncSchedulers()
            .subscribe({
                view.enableControls(true)
                // A response with null data leaves the view's rows unchanged, apart from the
                // controls being enabled again.
                it.data?.let { order ->
                    view.showOrderResult(order.id, order.status)
                }
            }, {
                view.enableControls(true)
            })
        )
    }

    private fun buildStatusJson(status: Int): String {
        val obj = JSONObject()
        obj.put("status", status)
        return obj.toString()
    }

    private fun buildRequestBody(status: Int): RequestBody {
        return Tools.jsonToRequestBody(buildStatusJson(status))
    }

    /**
     * Only 0 stays 0 and every other value becomes 1, so -1, 1 and 2 are all sent as 1.
     */
    private fun Int.toNewStatus(): Int = if (this == 0) 0 else 1
}
