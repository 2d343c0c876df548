/*
 * Shows a paged list of liked orders in a pull-to-refresh list and lets the user change an order's
 * status through a single-choice dialog. The fragment only draws and forwards input: showing the
 * tab, pulling to refresh and scrolling near the end each ask the presenter for a page. The
 * presenter sends back either a first page, which clears the list, or a later page, which is
 * appended. A chosen dialog label is turned into a numeric status for the presenter, and the order
 * it returns is patched in place in the adapter.
 */
package code.ui.main.section.likes.item.orders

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

@SuppressLint("ValidFragment")
class LikesOrdersFragment : BaseListFragment<IFlexible<*>>(), LikesOrdersContract.View, TabView {

    private lateinit var manager: LinearLayoutManager
    override lateinit var presenter: LikesOrdersContract.Presenter
    private var listener: ILikesView? = null
    private val TAG = LikesOrdersFragment::class.java.simpleName

    override val logTag: String get() = TAG

    override fun createLayoutManager(): RecyclerView.LayoutManager = SmoothScrollLinearLayoutManager(activity)

    private lateinit var scrollListener: FiniteRecyclerOnScrollListener

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        // A fresh manager is built and installed on the list, so the scroll listener below watches
        // the same manager the list actually uses.
        manager = createLayoutManager() as LinearLayoutManager
        view.findViewById<RecyclerView>(R.id.list)?.layoutManager = manager
        // The 20 passed here is the same number the presenter uses as its page size, and each
        // load-more asks the presenter for the page number the listener hands in.
        scrollListener = object : FiniteRecyclerOnScrollListener(manager, 20) {
            override fun onLoadMore(pageNumber: Int) {
                Tools.logE(logTag, "onLoadMore")
                presenter.selectOrder(pageNumber)
            }
        }
        // The scroll listener is reset before page 1 is requested, so paging starts over together
        // with the list.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe)?.setOnRefreshListener {
            scrollListener.reset()
            presenter.selectOrder(1)
        }
        view.findViewById<RecyclerView>(R.id.list)?.addItemDecoration(
                DividerItemDecoration(activity, LinearLayoutManager.VERTICAL))
        view.findViewById<RecyclerView>(R.id.list)?.addOnScrollListener(scrollListener)
        adapter?.setNotifyMoveOfFilteredItems(true)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe)
                ?.setBackground(ContextCompat.getDrawable(activity!!, android.R.color.white))
        setEmptyView(2, this@LikesOrdersFragment)
        // The no-data view starts in the empty state until a page arrives.
        view.findViewById<NoListDataView>(R.id.listNoData)?.state = ItemListState.EMPTY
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

    /**
     * The refresh spinner is shown exactly while controls are disabled, which the presenter does
     * for the length of each request.
     */
    override fun enableControls(enabled: Boolean, typeBus: Int) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.setRefreshing(!enabled)
    }

    /**
     * Every time the tab is shown, page 1 is reloaded; any error here is logged instead of thrown.
     */
    override fun onShow() {
        Tools.log(logTag, "onShow()")
        try {
            presenter.selectOrder(1)
            trackScreen()
        } catch (e: Throwable) {
            Tools.logCrash(TAG, "!!ERROR onShow()", e)
        }
    }

    /**
     * A first page clears the adapter and resets paging before appending, so a refresh replaces
     * the content; later pages are only appended.
     */
    override fun showOrderItems(isResetList: Boolean, orders: List<IFlexible<*>>) {
        if (isResetList) resetList()
        appendItems(orders.toMutableList(), orders.size)
    }

    /**
     * Only action type 125 is handled: its model is cast to Order and opens the status dialog;
     * other types are ignored.
     */
    override fun onModelAction(actionType: Int, model: Any) {
        when (actionType) {
            125 -> (model as Order).let { order ->
                showStatusDialog(order.id, order.status)
            }
        }
    }

    override fun showNotice(text: String) {
        handler.sendEmptyMessage(0)
        showError2(text)
    }

    /**
     * Walks the adapter's current items to the first OrderItemInfo whose order id matches, sets
     * the new status and replaces the item with a new wrapper; the return stops after that first
     * match, and if nothing matches or the adapter is null, nothing changes.
     */
    override fun updateOrder(id: Long, status: Int) {
        adapter?.let { adapter ->
            adapter.currentItems?.forEach { iFlexible ->
                (iFlexible as? OrderItemInfo)?.model?.let { obj ->
                    (obj as Order).let { order ->
                        if (id == order.id) {
                            order.status = status
                            adapter.updateItem(OrderItemInfo(order))
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * The labels list is kept so that the chosen position maps back to its label text, which is
     * then turned into a status.
     */
    private fun showStatusDialog(orderId: Long, currentStatus: Int) {
        val labels = getStatusLabels(currentStatus)
        SingleChoiceDialog.show(beginChildTransaction(),
                getString(shag.vmore.R.string.title_dialog_change_status_order), labels,
                true, object : SingleChoiceDialog.Callback {
            override fun onChoiceMade(position: Int) {
                presenter.loadOrder(orderId, statusToValue(labels[position]))
            }
        })
    }

    /**
     * Status -1 offers both start and stop, 0 offers only start, and 1 offers only stop; any other
     * status gives an empty list. For example, status 0 gives just the start label, and choosing
     * it sends 1.
     */
    private fun getStatusLabels(currentStatus: Int): ArrayList<String> {
        val labels = arrayListOf<String>()
        when (currentStatus) {
            -1 -> {
                labels.add(Res.getString(shag.vmore.R.string.label_change_status_order_start))
                labels.add(Res.getString(shag.vmore.R.string.label_change_status_order_stop))
            }
            0 -> labels.add(Res.getString(shag.vmore.R.string.label_change_status_order_start))
            1 -> labels.add(Res.getString(shag.vmore.R.string.label_change_status_order_stop))
        }
        return labels
    }

    // The "stop" label maps to 0, any other label to 1
    private fun statusToValue(label: String): Int =
            if (label != Res.getString(shag.vmore.R.string.label_change_status_order_stop)) 1 else 0

    /**
     * Logs a screen-open event with the same screen name as both name and label.
     */
    private fun trackScreen() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction,
                Bundle().let { bundle ->
                    bundle.putString("screenName", ScreenName.instance.likesOrders)
                    bundle.putString("category", Category.instance.screen)
                    bundle.putString("label", ScreenName.instance.likesOrders)
                    bundle
                })
    }

    /**
     * Needs scrollListener to be set, which happens in onViewRestored.
     */
    private fun resetList() {
        adapter?.clear()
        scrollListener.reset()
    }

    override fun getTitle(): String = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The listener is set directly here; after the system recreates the fragment, the
         * no-argument constructor runs instead and onAttach restores the listener.
         */
        fun newInstance(listener: ILikesView): LikesOrdersFragment {
            val fragment = LikesOrdersFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
