package code.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.IdRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import code.data.adapters.base.FlexibleModelAdapter
import code.data.adapters.base.ProgressItem
import code.ui.widget.ItemListState
import code.ui.widget.NoListDataView
import code.utils.interfaces.IModelView

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible

import shag.vmore.R

abstract class BaseListFragment<Item : IFlexible<*>> : PresenterFragment(), IModelView.Listener {

    override val layoutId = R.layout.fragment_list
    private val progressItem = ProgressItem()
    /**
     * Bound to the main looper so refresh state can be set from any thread; callers post what 0 to
     * stop the swipe indicator and what 1 to start it, and other codes return false.
     */
    val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            0 -> {
                val swipe:SwipeRefreshLayout? = findViewCached(code.R.id.swipe) as SwipeRefreshLayout?
                swipe?.isRefreshing = false
                true
            }
            1 -> {
                val swipe:SwipeRefreshLayout? = findViewCached(code.R.id.swipe) as SwipeRefreshLayout?
                swipe?.isRefreshing = true
                true
            }
            else -> false
        }
    })

    @Suppress("MemberVisibilityCanBePrivate") var adapter: FlexibleModelAdapter<Item>? = null
        private set
    private var totalCount: Int = 0
    /**
     * A separate cache from BaseFragment's private one. findViewCached and clearViewCache are
     * overridden below to use it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    protected open fun getEmptyMessage() = R.string.text_empty_list

    /**
     * A new empty adapter is built on every view restore. The empty-state view starts in LOADING
     * until showItems, appendItems or showError2 changes it.
     */
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        adapter = FlexibleModelAdapter(ArrayList(), this, this)
        (findViewCached(code.R.id.list) as RecyclerView?)?.layoutManager = createLayoutManager()
        (findViewCached(code.R.id.list) as RecyclerView?)?.adapter = adapter
        (findViewCached(code.R.id.list) as RecyclerView?)?.setHasFixedSize(true)
        (findViewCached(code.R.id.swipe) as SwipeRefreshLayout?)?.setDistanceToTriggerSync(390)
        (findViewCached(code.R.id.swipe) as SwipeRefreshLayout?)?.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light)
        (findViewCached(code.R.id.swipe) as SwipeRefreshLayout?)?.isEnabled = true
        (findViewCached(code.R.id.listNoData) as NoListDataView?)?.state = ItemListState.LOADING
    }

    /**
     * The error replaces the empty text only when the adapter holds no items. With a null adapter the
     * comparison is false and the state is left as it was.
     */
    open fun showError2(error: CharSequence) {
        handler.sendEmptyMessage(0)
        if (adapter?.itemCount == 0) {
            (findViewCached(code.R.id.listNoData) as NoListDataView?)?.setEmptyMessageText(error)
            (findViewCached(code.R.id.listNoData) as NoListDataView?)?.state = ItemListState.EMPTY
        }
    }

    protected open fun setEmptyView(type: Int, listener: IModelView.Listener) {
        (findViewCached(code.R.id.listNoData) as NoListDataView?)?.setEmptyTypeView(type)
        (findViewCached(code.R.id.listNoData) as NoListDataView?)?.model = true
        (findViewCached(code.R.id.listNoData) as NoListDataView?)?.listener = listener
    }

    /**
     * totalCount is stored before the data set is replaced. An empty list shows the empty message
     * only when the adapter also holds no items. A non-empty list always sets ALL_READY.
     */
    open fun showItems(items: List<Item>, totalCount: Int) {
        this.totalCount = totalCount
        adapter?.updateDataSet(items)
        handler.sendEmptyMessage(0)
        if (items.isEmpty()) {
            if (null != adapter && adapter!!.itemCount == 0) {
                (findViewCached(code.R.id.listNoData) as NoListDataView?)?.setEmptyMessageText(getString(getEmptyMessage()))
                (findViewCached(code.R.id.listNoData) as NoListDataView?)?.state = ItemListState.EMPTY
            }
        } else
            (findViewCached(code.R.id.listNoData) as NoListDataView?)?.state = ItemListState.ALL_READY
    }
    /**
     * Like showItems, but the items go through onLoadMoreComplete. An empty page changes the state
     * only when the adapter holds no items.
     */
    open fun appendItems(items: List<Item>, totalCount: Int) {
        this.totalCount = totalCount
        adapter?.onLoadMoreComplete(items)
        handler.sendEmptyMessage(0)
        if (items.isEmpty()) {
            if (adapter?.itemCount == 0) {
                (findViewCached(code.R.id.listNoData) as NoListDataView?)?.setEmptyMessageText(getString(getEmptyMessage()))
                (findViewCached(code.R.id.listNoData) as NoListDataView?)?.state = ItemListState.EMPTY
            }
        } else
            (findViewCached(code.R.id.listNoData) as NoListDataView?)?.state = ItemListState.ALL_READY
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        val _layoutManager = SmoothScrollLinearLayoutManager(context)
        return _layoutManager
    }

    override fun onModelAction(actionCode: Int, model: Any) {
    }

    override fun clearViewCache() {
        if (viewCache != null)
            viewCache!!.clear()
    }

    override fun findViewCached(@IdRes id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap<Int, View?>()
        var v = viewCache!![id]
        if (v == null) {
            v = view?.findViewById<View>(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
