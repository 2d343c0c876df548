/*
 * Lists friends in a searchable three-column grid and returns the one tapped to its caller as a
 * USER_ID extra with RESULT_OK. An injected presenter is attached in initViews and drives the list
 * through showFriends, showLoading and hideLoading. Pull-to-refresh and the retry Snackbar action
 * both call its start(). A hint Snackbar shown at setup stays until loading begins or the activity
 * stops.
 */
package code.ui.selectfriend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import code.data.adapters.user.person.ISimplePerson
import code.data.adapters.user.person.PersonInfo
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.BaseSearchableListActivity
import code.ui.widget.ItemListState
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.ActivityRequestCode
import code.utils.consts.Category
import code.utils.consts.ScreenName
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_list_with_toolbar.*
import shag.vmore.R

class SelectFriendActivity : BaseSearchableListActivity<PersonInfo>(), SelectFriendContract.View {

    companion object {
        /**
         * Accepts any launcher object and starts this screen with the SELECT_FRIEND request code,
         * which callers compare in onActivityResult.
         */
        fun open(objContext: Any) {
            Tools.log(SelectFriendActivity::class.java.simpleName, "open()")
            Tools.startActivityForResult(objContext, Intent(Res.requireContext(), SelectFriendActivity::class.java), ActivityRequestCode.SELECT_FRIEND.code)
        }
    }

    /**
     * Holds only the indefinite search hint. The retry Snackbar from showError is never stored
     * here, so dismissSnackbar cannot close it.
     */
    private var snackbar: Snackbar? = null

    @Inject
    override lateinit var presenter: SelectFriendContract.Presenter

    private val tagName: String = SelectFriendActivity::class.java.simpleName
    override val layoutId = R.layout.fragment_list_with_toolbar

    override val logTag: String get() = tagName

    /**
     * Every internal presenter use goes through this method, so a subclass overriding it changes
     * which presenter is attached, refreshed and retried.
     */
    protected open fun getSelectFriendPresenter(): SelectFriendContract.Presenter = presenter

    override fun onStop() {
        Tools.log(logTag, "onStop()")
        dismissSnackbar()
        super.onStop()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)

        trackScreen()
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        swipe?.setOnRefreshListener { getSelectFriendPresenter().start() }
        list.itemAnimator = DefaultItemAnimator()
        list.addItemDecoration(FlexibleItemDecoration(this)
                .addItemViewType(R.layout.view_person_grid_item, 1)
                .withDrawOver(false)
                .withSectionGapOnLastItem(false)
                .withLeftEdge(false)
                .withEdge(true))
        // The hint is LENGTH_INDEFINITE, so it stays until showLoading or onStop dismisses it.
        showSearchStartSnackbar()
    }

    override fun initViews() {
        getSelectFriendPresenter().attach(this)
    }

    override fun injectComponent(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Tools.log(logTag, "onCreateOptionsMenu()")
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_filter, menu)
        // initSearchView is given the menu only after menu_filter has been inflated into it.
        initSearchView(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is the up arrow enabled in restoreState. It behaves like back, so no friend
        // is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun trackScreen() {
        Tools.trackEvent(application, this, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.selectFriend)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.selectFriend)
        })
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = SmoothScrollGridLayoutManager(this, 3)

    override fun onItemClick(view: View, position: Int): Boolean {
        // A tap whose item has no model id returns false and leaves the screen open. Otherwise the
        // id is converted with toLong, for example 42 becomes 42L under USER_ID, and the activity
        // finishes.
        val item = adapter?.getItem(position)
        val personInfo = item?.model as ISimplePerson?
        val userId = personInfo?.id

        // The chosen friend's id goes back to the caller
        return if (userId != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("USER_ID", userId.toLong()))
            finish()
            true
        } else false
    }

    override fun getCompatActivity(): AppCompatActivity = this

    override fun showFriends(friends: ArrayList<PersonInfo>) {
        setItems(friends, friends.size)
    }

    override fun showLoading() {
        // Besides signalling the inherited handler, loading removes the start hint so it no longer
        // covers the list.
        handler.sendEmptyMessage(0)
        dismissSnackbar()
    }

    override fun hideLoading() {
        // The no-data placeholder switches to EMPTY and a retry Snackbar appears. The presenter
        // calls this on errors and when conversion fails.
        listNoData.state = ItemListState.EMPTY
        showError(getString(R.string.btn_retry))
    }

    /**
     * Despite its name, textId receives an already resolved string that becomes the Snackbar text,
     * and the Boolean result is always true.
     */
    private fun showError(textId: String): Boolean {
        Tools.log(logTag, "showError()")
        findViewById<View>(android.R.id.content)?.let {
            Snackbar.make(it, textId, Snackbar.LENGTH_LONG)
                    .setAction(R.string.btn_retry, { getSelectFriendPresenter().start() })
                    .show()
        }
        return true
    }

    private fun showSearchStartSnackbar() {
        Tools.logE(logTag, "showSbFindUsers()")
        findViewById<View>(android.R.id.content)?.let {
            snackbar = Snackbar.make(it, getString(R.string.label_sb_search_start_users), Snackbar.LENGTH_INDEFINITE)
            snackbar?.show()
        }
    }

    private fun dismissSnackbar() {
        snackbar?.dismiss()
    }
}
