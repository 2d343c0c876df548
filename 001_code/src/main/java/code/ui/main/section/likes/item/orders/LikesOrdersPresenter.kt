/*
 * Loads pages of liked orders from the Api and changes the status of one order, reporting each
 * result to the fragment's view. Every request disables the view's controls first and enables them
 * again on success or error. All subscriptions share one CompositeDisposable that onStop clears,
 * so responses still in flight are dropped. A page's orders are regrouped by status, wrapped as
 * OrderItemInfo and delivered as one list, with page 1 marking a reset.
 */
package code.ui.main.section.likes.item.orders

import code.data.Order
import code.data.adapters.order.OrderItemInfo
import code.network.api.Api
import code.network.api.ApiResponse
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Res
import code.utils.Tools

import io.reactivex.disposables.CompositeDisposable

import okhttp3.RequestBody

import org.json.JSONObject

class LikesOrdersPresenter(private val api: Api) : BasePresenter<LikesOrdersContract.View>(),
        LikesOrdersContract.Presenter {

    private val TAG = LikesOrdersPresenter::class.java.simpleName
    private val PAGE_SIZE = 20
    private var disposables = CompositeDisposable()

    /**
     * clear keeps the container usable, so requests made after a restart can still be added.
     */
    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    /**
     * Pages count from 1, and page == 1 is what tells the view to replace its list.
     */
    override fun selectOrder(page: Int) {
        view.enableControls(false)
        disposables.add(
                api.getOrderLikes(page, PAGE_SIZE).applyAsyncSchedulers()
                        .flatMapIterable { response: ApiResponse<MutableList<Order>> ->
                            val list = arrayListOf<Order>()
                            // With null data a notice is shown, but an empty list still reaches
                            // the success branch, so on page 1 the list is cleared.
                            if (response.data != null) {
                                list.addAll(response.data!!)
                            } else {
                                view.showNotice(Res.getString(shag.vmore.R.string.message_error_and_retry))
                            }
                            // Grouped by status (1, -1, 0, 2), newest first within each group
                            list
                                    .filter { it.status == 1 }
                                    .sortedByDescending { it.createdTime }
                                    .plus(
                                            list
                                                    .filter { it.status == -1 }
                                                    .sortedByDescending { it.createdTime }
                                    )
                                    .plus(
                                            list
                                                    .filter { it.status == 0 }
                                                    .sortedByDescending { it.createdTime }
                                    )
                                    .plus(
                                            list
                                                    .filter { it.status == 2 }
                                                    .sortedByDescending { it.createdTime }
                                    )
                        }
                        .map { OrderItemInfo(it) }
                        .toList()
                        .subscribe({
                            view.enableControls(true)
                            view.showOrderItems(page == 1, it)
                        }) {
                            view.enableControls(true)
                            view.showNotice(Res.getString(shag.vmore.R.string.message_error_and_retry))
                        })
    }

    /**
     * Sends the status after toFlag, then forwards the returned order's id and status to the view;
     * null data updates nothing, and an error only re-enables the controls.
     */
    override fun loadOrder(id: Long, status: Int) {
        view.enableControls(false)
        disposables.add(
                api.updateOrderLike(id.toString(), toRequestBody(toFlag(status)))
                        .applyAsyncSchedulers()
                        .subscribe({ response ->
                            view.enableControls(true)
                            response.data?.let { order -> view.updateOrder(order.id, order.status) }
                        }) { view.enableControls(true) }
        )
    }

    /**
     * For example, status 1 becomes {"status":1}.
     */
    private fun buildStatusJson(status: Int): String {
        val jStatus = JSONObject()
        jStatus.put("status", status)

        return jStatus.toString()
    }

    private fun toRequestBody(status: Int): RequestBody = Tools.jsonToRequestBody(buildStatusJson(status))

    /**
     * 0 stays 0 and any other value becomes 1, so -1 is sent as 1.
     */
    private fun toFlag(status: Int): Int = if (status == 0) 0 else 1
}
