/*
 * Base for activities that show one filterable list in a RecyclerView with pull-to-refresh, a
 * placeholder view for loading and empty states, and a toolbar SearchView. restoreState builds an
 * empty FlexibleAdapter and wires up the list, swipe and placeholder views. A subclass then calls
 * initSearchView from its menu setup and pushes data through setItems. Query text flows from the
 * SearchView into onQueryTextChange, which filters the adapter and turns pull-to-refresh off while
 * a filter is set, and onPrepareOptionsMenu restores the adapter's filter into the SearchView when
 * the menu is rebuilt.
 */
package code.ui.base

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.view.MenuItemCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import code.R
import code.ui.widget.ItemListState
import code.ui.widget.NoListDataView
import code.utils.Tools

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible

import java.io.Serializable

abstract class BaseSearchableListActivity<T> : PresenterActivity(), SearchView.OnQueryTextListener,
        FlexibleAdapter.OnItemClickListener where T : IFlexible<*>?, T : IFilterable<*> {
    /**
     * Taken from the base class, so every subclass logs under the same tag.
     */
    private val simpleName = BaseSearchableListActivity::class.java.simpleName
    override val logTag: String
        get() = simpleName

    override val layoutId: Int
        get() = shag.vmore.R.layout.fragment_list

    /**
     * Bound to the main looper, so messages sent from any thread change the swipe view on the UI
     * thread; other code posts 0 or 1 to stop or start the refresh indicator. Any other what code
     * returns false and is left unhandled.
     */
    val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // 0 stops the refresh indicator, 1 starts it
            when (msg.what) {
                0 -> {
                    // Each message looks the swipe view up again; in a layout without it, both
                    // codes do nothing to the view but still report the message as handled.
                    if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
                        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    }

                    return true
                }
                1 -> {
                    if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
                        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
                    }
                    return true
                }
                else -> return false
            }
        }
    })
    /**
     * Null until restoreState runs, and only this class assigns it, so callers must allow for null
     * before then.
     */
    var adapter: FlexibleAdapter<T>? = null
        private set
    /**
     * Set only by initSearchView; while it is null, onPrepareOptionsMenu and onBackPressed leave
     * the search view alone.
     */
    private var searchView: SearchView? = null

    /**
     * Runs before any data arrives: items come later through setItems, and the placeholder stays
     * in LOADING until then.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)

        // Create the adapter with an empty list
        adapter = FlexibleAdapter(ArrayList<T>(), this)

        // Every view lookup is guarded, so a layout lacking the list, swipe or placeholder view
        // just skips those steps. The adapter reports item clicks to this activity.
        if (findViewById<RecyclerView>(R.id.list) != null) {
            findViewById<RecyclerView>(R.id.list).layoutManager = createLayoutManager()
        }
        if (findViewById<RecyclerView>(R.id.list) != null) {
            findViewById<RecyclerView>(R.id.list).adapter = adapter
        }
        if (findViewById<RecyclerView>(R.id.list) != null) {
            findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
        }
        //Adapter SetUp
        adapter?.setNotifyChangeOfUnfilteredItems(true)?.setNotifyMoveOfFilteredItems(true)

        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipe).setDistanceToTriggerSync(390)
        }

        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipe).setColorSchemeResources(
                    android.R.color.holo_purple,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light
            )
        }

        if (findViewById<SwipeRefreshLayout>(R.id.swipe) != null) {
            findViewById<SwipeRefreshLayout>(R.id.swipe).isEnabled = true
        }
        if (findViewById<NoListDataView>(R.id.listNoData) != null) {
            findViewById<NoListDataView>(R.id.listNoData).state = ItemListState.LOADING
        }

    }

    /**
     * Also reached from onQueryTextSubmit; returns true in every case, including before
     * restoreState, when the adapter is null and nothing is filtered.
     */
    override fun onQueryTextChange(newFilter: String): Boolean {
        Tools.logE(logTag, "onQueryTextChange newFilter: $newFilter")
        adapter?.let {
            // The filter is set and applied only when it is a new one; the swipe state below is
            // recomputed either way.
            if (it.hasNewFilter(newFilter as Serializable)) {
                it.setFilter(newFilter as Serializable?)
                it.filterItems()
            }
            findViewById<SwipeRefreshLayout>(R.id.swipe)?.let {
                // Pull to refresh is enabled exactly when no filter is set.
                it.isEnabled = !adapter!!.hasFilter()
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        Tools.logE(logTag, "onQueryTextSubmit called!")
        return onQueryTextChange(query)
    }

    /**
     * Before initSearchView has run, the menu passes through unchanged. The filter is read back as
     * a String, matching the text onQueryTextChange stored.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        Tools.logE(logTag, "onPrepareOptionsMenu called!")
        if (searchView != null) {
            adapter?.let {
                // With no filter the search view collapses; otherwise the item is expanded and
                // the query is restored from the adapter.
                if (!it.hasFilter()) {
                    Tools.logE(logTag, "onPrepareOptionsMenu Clearing SearchView!")
                    searchView!!.isIconified = true
                } else {
                    menu.findItem(R.id.action_search).expandActionView()
                    searchView!!.setQuery(it.getFilter(String::class.java), false)
                    searchView!!.clearFocus()
                }
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Collapse the SearchView if it is still expanded
        searchView?.let {
            if (!it.isIconified) {
                it.isIconified = true
                return
            }
        }
    }

    /**
     * Meant to be called from the subclass's options-menu setup with a menu that holds
     * R.id.action_search; a null menu or a missing item leaves searchView null. The cast throws if
     * the item's action view is not a SearchView.
     */
    fun initSearchView(menu: Menu?) {
        Tools.logE(logTag, "onCreateOptionsMenu setup SearchView!")
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = if (menu != null)
            menu.findItem(R.id.action_search)
        else null
        // Link to searchable Activity
        searchItem?.let {
            // Both callbacks return true, so the item always expands and collapses.
            MenuItemCompat.setOnActionExpandListener(it, object : MenuItemCompat.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    return true
                }
            })
            searchView = MenuItemCompat.getActionView(it) as SearchView
            searchView?.inputType = 176
            searchView?.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
            searchView?.queryHint = getString(shag.vmore.R.string.action_search)
            // Looks up the searchable configuration registered for this activity's own component.
            searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            // Routes typed text and submits to onQueryTextChange and onQueryTextSubmit above.
            searchView?.setOnQueryTextListener(this)
        }
    }

    /**
     * Replaces the adapter's data, then posts message 0 so the refresh indicator stops on the UI
     * thread. For an empty list the placeholder switches to EMPTY with getEmptyMessage's text, but
     * only if an adapter exists and holds zero items after the update; with no adapter it keeps
     * its earlier state. Any non-empty list sets ALL_READY.
     */
    open fun setItems(items: List<T>, countItems: Int) {

        if (adapter != null) {
            adapter?.updateDataSet(items)
        }

        handler.sendEmptyMessage(0)

        if (items.isEmpty()) {
            // The empty message shows only when the new list is empty and the adapter holds no items.
            if (adapter != null && adapter?.itemCount == 0) {
                findViewById<NoListDataView>(R.id.listNoData)?.setEmptyMessageText(getString(getEmptyMessage()))
                findViewById<NoListDataView>(R.id.listNoData)?.state = ItemListState.EMPTY
            }
        } else {
            findViewById<NoListDataView>(R.id.listNoData)?.state = ItemListState.ALL_READY
        }
    }

    /**
     * Called once from restoreState; subclasses override it to supply another layout manager.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return SmoothScrollLinearLayoutManager(this)
    }

    /**
     * A string resource id, resolved with getString in setItems when the list is empty.
     */
    protected open fun getEmptyMessage(): Int {
        return shag.vmore.R.string.text_empty_list
    }
}
