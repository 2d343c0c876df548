/*
 * A fragment that lists statistic items for one source (wall, photos or videos) in a two-column
 * grid, with the source chosen in newInstance and kept as a serializable argument. setupViews
 * attaches the injected presenter, which then drives the screen through the StatisticContract.View
 * callbacks: item lists, a search snackbar, a total for publishing, and progress or error states.
 * Pull-to-refresh and page selection ask the presenter to refresh, and loadData starts it behind a
 * loading dialog. One loadingDialog and one snackbar field are shared across these calls.
 */
package code.ui.main.section.statistics.item

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View

import code.data.adapters.statistics.IStatItem
import code.data.adapters.statistics.StatisticItemInfo
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.BaseListFragment
import code.ui.dialogs.LoadingDialog
import code.ui.dialogs.PublishDurationFbDialog
import code.ui.main.MainActivity
import code.ui.main.section.statistics.SectionStatisticsFragment
import code.ui.widget.ItemListState
import code.ui.widget.NoListDataView
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.captureViewBitmap
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager

import javax.inject.Inject

import shag.vmore.R

@SuppressLint("ValidFragment")
open class StatisticFragment : BaseListFragment<StatisticItemInfo>(), SectionStatisticsFragment.OnActionListener, StatisticContract.View {
    companion object {
        /**
         * Maps PHOTOS and VIDEOS to their subclasses and any other value to WallStatisticFragment,
         * then stores the type under "STAT_ITEM_TYPE"; e.g. newInstance(VIDEOS) yields a
         * VideoStatisticFragment whose arguments hold VIDEOS.
         */
        fun newInstance(type: IStatItem.From): StatisticFragment = when (type) {
            IStatItem.From.PHOTOS -> PhotoStatisticFragment()
            IStatItem.From.VIDEOS -> VideoStatisticFragment()
            else -> WallStatisticFragment()
        }.also {
            val bundle = Bundle().apply { putSerializable("STAT_ITEM_TYPE", type) }
            it.arguments = bundle
        }
    }

    @Inject
    override lateinit var presenter: StatisticContract.Presenter

    /**
     * Every subclass logs under StatisticFragment's own simple name, since the class literal is
     * fixed here.
     */
    override val logTag: String get() = tag
    private val tag = StatisticFragment::class.java.simpleName

    /**
     * Subclasses reach the injected presenter through this accessor.
     */
    protected fun getStatisticPresenter(): StatisticContract.Presenter {
        return presenter
    }

    // Lazily read from the fragment arguments on first access
    private var statItemType: IStatItem.From? = null
        private set(value) {
            field = value
        }
        get() {
            if (field == null) {
                val bundle = arguments
                statItemType = bundle?.getSerializable("STAT_ITEM_TYPE") as IStatItem.From
            }
            return field
        }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        val bundle = arguments
        // The type is read again on each restore, before trackScreen builds its label from
        // getTitle, so the label names the right tab.
        statItemType = bundle?.getSerializable("STAT_ITEM_TYPE") as IStatItem.From
        trackScreen()
        // Passing null to FlexibleAdapter turns off endless loading, so the list holds only what
        // showStatisticItems delivers.
        adapter?.setEndlessProgressItem(null)
        this.view?.findViewById<SwipeRefreshLayout?>(code.R.id.swipe)?.setOnRefreshListener {
            // A refresh forces a reload when no snackbar has been made, or when the snackbar is
            // not shown.
            if (snackbar !== null) {
                if (!snackbar!!.isShown) {
                    getStatisticPresenter().refresh(true)
                }
            } else {
                getStatisticPresenter().refresh(true)
            }
            // Whether or not a reload was requested, an empty message is sent to handler two
            // seconds after each pull.
            view.postDelayed(Runnable { handler.sendEmptyMessage(0) }, 2000)
        }
        this.view!!.findViewById<RecyclerView>(code.R.id.list).itemAnimator = DefaultItemAnimator()
        // Items with the view_statistic_item layout get an offset of 10, and a divider is drawn
        // after the last item too; the cast expects the host to be a MainActivity.
        this.view!!.findViewById<RecyclerView>(code.R.id.list).addItemDecoration(FlexibleItemDecoration(activity as MainActivity)
                .addItemViewType(R.layout.view_statistic_item, 10).withDrawDividerOnLastItem(true))
        this.view?.findViewById<NoListDataView>(code.R.id.listNoData)?.state = ItemListState.ALL_READY
    }

    override fun onModelAction(i: Int, payload: Any) {

    }

    /**
     * Set by showFindStatistics and replaced on each new search, never cleared; the refresh
     * listener and hideSbFindStatistics read it.
     */
    private var snackbar: Snackbar? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tools.logE(logTag, "onActivityResult(")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        // Hands this view to the presenter, which answers through the View methods below.
        getStatisticPresenter().attach(this)
    }

    /**
     * Two columns per row.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = SmoothScrollGridLayoutManager(activity, 2)

    override fun onStatisticSelected(from: IStatItem.From) {
        Tools.logE(logTag, "pageSelected(" + from + ")")
        // Ignores a page selection while the fragment is not added; otherwise asks for a
        // non-forced refresh, unlike pull-to-refresh, which passes true.
        if (!isAdded)
            return
        getStatisticPresenter().refresh(false)
    }

    /**
     * A null type falls through to the wall title.
     */
    override fun getTitle(): String = when (statItemType) {
        IStatItem.From.VIDEOS -> Res.getString(R.string.tab_title_videos)
        IStatItem.From.PHOTOS -> Res.getString(R.string.tab_title_photo)
        else -> Res.getString(R.string.tab_title_wall)
    }

    /**
     * The list is copied into a mutable one and its size is passed alongside.
     */
    override fun showStatisticItems(list: List<StatisticItemInfo>) = showItems(list.toMutableList(), list.size)


    override fun getEmptyMessage(): Int = R.string.text_empty_list

    /**
     * Falls back to WALL when no type is set, the same default newInstance uses.
     */
    override fun getFrom(): IStatItem.From = statItemType ?: IStatItem.From.WALL

    override fun hideEmptyState() {
        LoadingDialog.dismissDialog(loadingDialog)
        if (view == null || !isAdded) return
        // Closes the loading dialog, then offers a retry that calls presenter.start(); the view
        // check keeps Snackbar.make from receiving a null view.
        showSnackbarRetry(R.string.message_error_and_retry) { presenter.start() }
    }

    override fun showTotal(total: Long) {
        LoadingDialog.dismissDialog(loadingDialog)

        // On publish, a non-null bitmap is posted behind the loading dialog; a null one closes the
        // dialog and offers a retry that reopens this dialog with the same total.
        PublishDurationFbDialog.show(beginChildTransaction(), total, object : PublishDurationFbDialog.Callback() {
            override fun onPublish(bitmap: Bitmap?, text: String) {
                showLoadingDialog(true)
                if (bitmap !== null) {
                    presenter.makeStatisticPost(bitmap, text)
                } else {
                    showLoadingDialog(false)
                    showSnackbarRetry(R.string.message_error_and_retry) {
                        showTotal(total)
                    }
                }
            }
        })
    }

    /**
     * If building or showing the snackbar throws, for instance when view is null, the same message
     * appears as a toast instead.
     */
    private fun showSnackbarRetry(stringRes: Int, action: (() -> Unit)?) {
        try {
            Snackbar.make(view!!, stringRes, Snackbar.LENGTH_LONG)
                    .setAction(R.string.btn_retry, { action?.invoke() }).show()
        } catch (e: Throwable) {
            val string = getString(stringRes)
            Tools.showToast(string, false)
        }

    }

    /**
     * Sends an open-screen event whose label is the statistics screen name, a space, then the
     * current tab title.
     */
    private fun trackScreen() {
        val application = activity?.application
        val context = activity
        val action: String = Action.instance.openAction
        val params = Bundle()
        params.putString("screenName", ScreenName.instance.statistics)
        params.putString("category", Category.instance.screen)
        params.putString("label", ScreenName.instance.statistics + " " + getTitle())
        Tools.trackEvent(application, context, action, params)
    }

    override fun showFindStatistics(from: IStatItem.From) {
        Tools.logE(logTag, "showSbFindStatistics(" + from + ")")
        if (view == null || !isAdded) return
        // An indefinite snackbar stays up until hideSbFindStatistics dismisses it.
        snackbar = Snackbar.make(view!!, getSearchLabelRes(true, from), Snackbar.LENGTH_INDEFINITE)
        snackbar?.show()
    }

    override fun hideSbFindStatistics(from: IStatItem.From?, success: Boolean) {
        Tools.logE(logTag, "hideSbFindStatistics(" + from + ")")
        val shown = snackbar
        // Does nothing when no snackbar exists or it is already hidden; on success the text
        // becomes the finish label and the snackbar lingers two seconds, otherwise it is dismissed
        // at once.
        if (shown !== null && shown.isShown) {
            if (success) {
                // Show the finish label for a moment before dismissing
                shown.setText(getSearchLabelRes(false, from))
                shown.view.postDelayed(Runnable {
                    shown.dismiss()
                }, 2000)
            } else {
                shown.dismiss()
            }
        }
    }

    /**
     * LoadingDialog.show receives the current instance, and its result replaces it, so one field
     * tracks the dialog across calls.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Reports a successful post: closes the dialog and shows the success toast.
     */
    override fun hideProgress() {
        showLoadingDialog(false)
        Tools.showToast(Res.getString(R.string.text_post_image_success), false)
    }

    override fun showEmptyState() {
        showLoadingDialog(false)
        // The retry action runs postImage again.
        showError { postImage() }
    }

    fun loadData() {
        showLoadingDialog(true)
        getStatisticPresenter().start()
    }

    /**
     * Captures the fragmentList view as a bitmap, passing Res.dpToPx(223), and posts it titled
     * with the my-stats text plus the stored user name; a null bitmap leads to showEmptyState and
     * its retry.
     */
    fun postImage() {
        showLoadingDialog(true)
        val v = view!!.findViewById<View>(code.R.id.fragmentList)
        val bitmap = captureViewBitmap(v, Res.dpToPx(223))
        if (bitmap !== null) {
            val name: String = Res.getString(R.string.text_my_stats) + " " + Preferences.getUserName()
            getStatisticPresenter().makeStatisticPost(bitmap, name)
        } else {
            showEmptyState()
        }
    }

    /**
     * With a callback the dialog gets empty text and cancelling runs the callback; without one,
     * null text and no callback. Each call in this class omits onTouchOutside, so only the second
     * branch runs here.
     */
    private fun showLoadingDialog(show: Boolean, onTouchOutside: (() -> Unit)? = null) {
        if (show) {
            loadingDialog = if (null != onTouchOutside) {
                LoadingDialog.show(loadingDialog, beginChildTransaction(), "", object : LoadingDialog.Companion.Callback {
                    override fun onCancelled() {
                        onTouchOutside.invoke()
                    }
                })
            } else {
                LoadingDialog.show(loadingDialog, beginChildTransaction(), null, null)
            }
        } else {
            LoadingDialog.dismissDialog(loadingDialog)
        }
    }

    /**
     * VIDEOS and null both take the video labels; e.g. (false, PHOTOS) gives
     * label_sb_search_finish_photos.
     */
    private fun getSearchLabelRes(start: Boolean, type: IStatItem.From?): Int = when (type) {
        IStatItem.From.WALL -> if (start) R.string.label_sb_search_start_posts else R.string.label_sb_search_finish_posts
        IStatItem.From.PHOTOS -> if (start) R.string.label_sb_search_start_photos else R.string.label_sb_search_finish_photos
        else -> if (start) R.string.label_sb_search_start_videos else R.string.label_sb_search_finish_videos
    }

    /**
     * Returns true only when the snackbar was shown; when detached it returns false with no toast
     * fallback, unlike showSnackbarRetry.
     */
    private fun showError(action: () -> Unit): Boolean {
        if (view != null && isAdded) {
            Snackbar.make(view!!, Res.getString(R.string.message_error_and_retry), Snackbar.LENGTH_LONG)
                    .setAction(R.string.btn_retry, { action() }).show()
            return true
        }
        return false
    }
}
