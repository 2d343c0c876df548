/*
 * Shows the user's follower orders as a paged list with pull-to-refresh, and lets the user start
 * or stop an order from a status dialog. The presenter fills the list through showOrders: page 1
 * is requested on each onShow and on refresh, and later pages come from a scroll listener's
 * onLoadMore. A clearing load empties the adapter and resets the listener, so paging starts over.
 * Event 125, carrying an Order, opens choices built from that order's status. The chosen label is
 * mapped back to a code for presenter.sendOrder, and showOrderResult then patches the matching
 * item in place.
 */
package code.ui.main.section.followers.item.orders

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import code.R
import code.data.Order
import code.data.adapters.order.OrderItemInfo
import code.di.PresenterComponent
import code.ui.base.BaseListFragment
import code.ui.dialogs.SingleChoiceDialog
import code.ui.widget.ItemListState
import code.ui.widget.NoListDataView
import code.utils.FiniteRecyclerOnScrollListener
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.TabView
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible
import javax.inject.Inject

/**
 * The lint check is suppressed because newInstance hands over listener directly rather than
 * through a Bundle, so the listener does not survive recreation by itself.
 */
@SuppressLint("ValidFragment")
class FollowersOrdersFragment : BaseListFragment<IFlexible<*>>(), FollowersOrdersContract.View, TabView {

    companion object {

        fun newInstance(listener: ILikesView): FollowersOrdersFragment {
            val newFragment = FollowersOrdersFragment()
            newFragment.listener = listener
            return newFragment
        }
    }

    @Inject
    override lateinit var presenter: FollowersOrdersContract.Presenter

    private lateinit var scrollListener: FiniteRecyclerOnScrollListener
    private var listener: ILikesView? = null
    override val logTag: String = FollowersOrdersFragment::class.java.simpleName
    private lateinit var manager: LinearLayoutManager

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        // The manager is kept in a field so the list and the scroll listener share one instance;
        // the cast holds because SmoothScrollLinearLayoutManager extends LinearLayoutManager.
        manager = createLayoutManager() as LinearLayoutManager
        this.view?.findViewById<RecyclerView>(R.id.list)?.layoutManager = manager

        // Must be built after manager is set, since it is constructed with it; it is then attached
        // to the list and reset by clearList and by refresh.
        scrollListener = object : FiniteRecyclerOnScrollListener(manager, 20) {
            override fun onLoadMore(nextPage: Int) {
                // logs with the scroll listener's own tag
                Tools.logE(logTag, "onLoadMore")
                presenter.loadOrders(nextPage)
            }
        }

        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.setOnRefreshListener {
            // Reset first, so the listener's paging state starts over along with the reload of
            // page 1.
            scrollListener.reset()
            presenter.loadOrders(1)
        }

        this.view?.findViewById<RecyclerView>(R.id.list)?.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        this.view?.findViewById<RecyclerView>(R.id.list)?.addOnScrollListener(scrollListener)
        adapter?.setNotifyMoveOfFilteredItems(true)

        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.background = ContextCompat.getDrawable(activity!!, android.R.color.white)

        setEmptyView(2, this)
        this.view?.findViewById<NoListDataView>(R.id.listNoData)?.state = ItemListState.EMPTY
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (listener == null) listener = parentFragment as? ILikesView
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return SmoothScrollLinearLayoutManager(activity)
    }

    override fun enableControls(enable: Boolean, flag: Int) {
        // The flag is ignored here; controls are disabled while a request runs, so the refresh
        // spinner shows exactly while enable is false.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.isRefreshing = !enable
    }

    override fun onShow() {
        Tools.log(logTag, "onShow()")
        // An error from loading or from tracking is logged as a crash instead of propagating out
        // of onShow.
        try {
            presenter.loadOrders(1)
            trackEvent()
        } catch (t: Throwable) {
            Tools.logCrash(logTag, "!!ERROR onShow()", t)
        }

    }

    override fun showOrders(clear: Boolean, orders: List<IFlexible<*>>) {
        // Through clearList this also resets the scroll listener, so a new first page restarts
        // paging.
        if (clear) {
            clearList()
        }

        appendItems(orders.toMutableList(), orders.size)
    }

    override fun onModelAction(event: Int, model: Any) {
        when (event) {
            125 -> {
                // The cast throws ClassCastException if the model is not an Order; event codes
                // other than 125 are ignored.
                model as Order
                showStatusDialog(model.id, model.status)
            }
        }
    }

    override fun showErrorMessage(text: String) {
        handler.sendEmptyMessage(0)
        showError2(text)
    }

    override fun showOrderResult(orderId: Long, status: Int) {

        // Only OrderItemInfo entries are scanned; the first whose order id matches gets the new
        // status and is replaced through updateItem, and the return stops the scan. If no id
        // matches, nothing changes.
        adapter?.currentItems?.filterIsInstance<OrderItemInfo>()?.forEach { item ->
            (item.model as Order?)?.let { order ->
                if (orderId == order.id) {
                    order.status = status
                    adapter!!.updateItem(OrderItemInfo(order))

                    return
                }
            }
        }
    }

    private fun showStatusDialog(orderId: Long, status: Int) {
        val strings = buildStatusChoices(status)

        // Statuses other than 0, 1 and -1 produce no choices, so no dialog opens.
        if (strings.isNotEmpty()) {
            SingleChoiceDialog.show(beginChildTransaction(), getString(shag.vmore.R.string.title_dialog_change_status_order), strings, true, object : SingleChoiceDialog.Callback {
                override fun onChoiceMade(position: Int) {
                    // The label text is turned back into a code, so statusCode must compare
                    // against the same strings that buildStatusChoices added.
                    presenter.sendOrder(orderId, statusCode(strings[position]!!))
                }
            })
        }
    }

    private fun buildStatusChoices(status: Int): ArrayList<String?> {

        val choices = ArrayList<String?>()

        // Status 0 offers only start, 1 only stop, and -1 both; e.g. for status 1 the list is
        // [stop], and picking it sends code 0.
        when (status) {
            0 -> {
                choices.add(Res.getString(shag.vmore.R.string.label_change_status_order_start))
            }
            1 -> {
                choices.add(Res.getString(shag.vmore.R.string.label_change_status_order_stop))
            }
            -1 -> {
                choices.add(Res.getString(shag.vmore.R.string.label_change_status_order_start))
                choices.add(Res.getString(shag.vmore.R.string.label_change_status_order_stop))
            }
        }

        return choices
    }

    private fun statusCode(status: String): Int {
        return when (status) {
            // Any label other than stop, including start, maps to 1, so stop gives 0 and start
            // gives 1.
            Res.getString(shag.vmore.R.string.label_change_status_order_stop) -> 0
            else -> 1
        }
    }

    private fun trackEvent() {
        Tools.trackEvent(activity?.application, activity,
                Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.followersOrders)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.followersOrders)
        })
    }

    /**
     * Adapter and scroll listener are reset together, so paging starts over with the emptied list.
     */
    private fun clearList() {
        adapter?.clear()
        scrollListener.reset()
    }

    override fun getTitle(): String = ""
}
