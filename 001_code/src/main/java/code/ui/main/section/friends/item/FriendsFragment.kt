/*
 * Shows one page of a friends section as a three-column grid of people, for the friend type (all,
 * online or deleted) passed in its arguments. setupViews attaches the presenter, which sends lists
 * back through showFriends and sends state changes through refreshList and showConfirmDialog.
 * Pull-to-refresh and errors are not handled here. They go to an OnActionListener, which
 * newInstance sets or which is taken from the parent fragment after recreation. The type is read
 * lazily from the arguments and falls back to ALL.
 */
package code.ui.main.section.friends.item

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View

import code.data.adapters.friends.IFriendTypeItemItem
import code.data.adapters.user.person.PersonInfo
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.BaseListFragment
import code.ui.main.MainActivity
import code.ui.widget.ItemListState
import code.ui.widget.NoListDataView
import code.utils.Res
import code.utils.Tools

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager

import shag.vmore.R

@SuppressLint("ValidFragment")
open class FriendsFragment : BaseListFragment<PersonInfo>(), FriendsContract.View {

    override lateinit var presenter: FriendsContract.Presenter


    private val tag = FriendsFragment::class.java.simpleName
    override val logTag: String get() = tag

    /**
     * Cached friend type, filled on the first getType call from the arguments bundle, so it
     * survives recreation, unlike listener.
     */
    private var type: IFriendTypeItemItem.From? = null
    private var listener: OnActionListener? = null

    companion object {
        private const val STAT_ITEM_TYPE = "STAT_ITEM_TYPE"
        /**
         * The type goes into the arguments so the system can restore it. The listener is kept only
         * on this instance, which is why onAttach looks it up again.
         */
        fun newInstance(type: IFriendTypeItemItem.From, listener: OnActionListener): FriendsFragment {
            val fragment = FriendsFragment()
            val args = Bundle()
            args.putSerializable(FriendsFragment.STAT_ITEM_TYPE, type)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }

    protected fun getFriendsPresenter(): FriendsContract.Presenter = presenter

    /**
     * The bundle is read only while the cache is empty. With no arguments at all, the result stays
     * null and getFriendType reports ALL.
     */
    private fun getType(): IFriendTypeItemItem.From? {
        if (type == null) {
            type = arguments?.getSerializable(FriendsFragment.STAT_ITEM_TYPE) as IFriendTypeItemItem.From
        }
        return type
    }

    override fun onViewRestored(view: View, savedViewState: Bundle?) {
        super.onViewRestored(view, savedViewState)

        this.view?.findViewById<RecyclerView>(code.R.id.list)?.itemAnimator = DefaultItemAnimator()
        // Spacing is configured for the person grid item view type only.
        this.view?.findViewById<RecyclerView>(code.R.id.list)?.addItemDecoration(
                FlexibleItemDecoration(activity as MainActivity)
                        .addItemViewType(R.layout.view_person_grid_item, 1)
                        .withDrawOver(false).withSectionGapOnLastItem(false).withLeftEdge(false).withEdge(true))

        // Swipe-to-refresh does not reload anything itself. The listener decides what refreshing
        // means.
        this.view?.findViewById<SwipeRefreshLayout>(code.R.id.swipe)?.setOnRefreshListener {
            listener?.onRefresh()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (listener == null) listener = parentFragment as? OnActionListener
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        getFriendsPresenter().attach(this)
    }

    override fun getTitle(): String {
        // Any type other than ALL or ONLINE falls through to the deleted title.
        return when (getFriendType()) {
            IFriendTypeItemItem.From.ALL -> Res.getString(R.string.text_all)
            IFriendTypeItemItem.From.ONLINE -> Res.getString(R.string.text_online)
            else //IFriendTypeItemItem.From.DELETED
            -> Res.getString(R.string.text_deleted)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Three columns per row.
        return SmoothScrollGridLayoutManager(activity, 3)
    }

    override fun showFriends(friends: MutableList<PersonInfo>) {
        // Passes a new copy of the list together with its size as the total count, so later
        // changes to the caller's list do not reach the adapter.
        showItems(friends.toMutableList(), friends.size)
    }

    override fun refreshList() {
        handler.sendEmptyMessage(0)
    }

    override fun showConfirmDialog(text: String, function: (() -> Unit)?) {
        Tools.log(logTag, "showError()")
        handler.sendEmptyMessage(0)
        // The empty-state view shows EMPTY only when an adapter exists and holds no items. With no
        // adapter yet, it shows ALL_READY.
        this.view?.findViewById<NoListDataView>(code.R.id.listNoData)?.state =
                if (adapter != null && adapter?.itemCount == 0)
                    ItemListState.EMPTY else ItemListState.ALL_READY

        // The listener shows the message, and the retry action handed to it calls onRefresh.
        listener?.onError(text, { listener?.onRefresh() })

    }

    interface OnActionListener {
        fun onRefresh()
        fun onError(text: String, action: (() -> Unit))
    }

    override fun getFriendType(): IFriendTypeItemItem.From {
        // ALL is the fallback when the fragment has no arguments.
        return getType() ?: IFriendTypeItemItem.From.ALL
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
