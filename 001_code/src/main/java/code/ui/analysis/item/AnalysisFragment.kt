/*
 * Shows a list of popularity items for one analysis type and one target, both configured through
 * the arguments set by newInstance. Argument values are read lazily and cached in fields, with
 * defaults when missing. After the view is restored, it sets up the list's animator and
 * decoration, removes the endless progress item, wires swipe-to-refresh and sends a screen
 * tracking event. The presenter is attached in setupViews and delivers its results through
 * showPopularityItems.
 */
package code.ui.analysis.item

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import code.R
import code.data.adapters.analys.Analysis
import code.data.adapters.analys.AnalysisTarget
import code.data.adapters.analys.PopularityItemInfo
import code.di.PresenterComponent
import code.ui.analysis.AnalysisActivity
import code.ui.base.BaseContract
import code.ui.base.BaseListFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import java.util.ArrayList

/**
 * Contains popularity items
 */

@SuppressLint("ValidFragment")
class AnalysisFragment : BaseListFragment<PopularityItemInfo>(), AnalysisItemContract.View {
    /**
     * Filled by component.inject in inject().
     */
    override lateinit var presenter: AnalysisItemContract.Presenter

    private var analysis: Analysis? = null
    private var target: AnalysisTarget? = null
    private var userId: Long? = null

    /**
     * Set only by newInstance and not stored in the arguments, so after the fragment is recreated
     * it is null and refresh falls back to the activity.
     */
    private var listener: OnActionListener? = null

    override val logTag = AnalysisFragment::class.java.simpleName



    override fun setupViews() {
        presenter.attach(this)
    }

    protected override fun inject(component: PresenterComponent) {
        component.inject(this)
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        this.setHasOptionsMenu(true)

        (getView()?.findViewById(R.id.list) as RecyclerView)
                .setItemAnimator(DefaultItemAnimator())
        (getView()?.findViewById(R.id.list) as RecyclerView)?.addItemDecoration(FlexibleItemDecoration(activity as AnalysisActivity)
                .addItemViewType(shag.vmore.R.layout.view_popularity_item)
                .withSectionGapOnLastItem(true))

        // Setting the endless progress item to null leaves the list without a load-more footer.
        if (adapter != null) {
            adapter!!.setEndlessProgressItem(null)
        }

        val swipeLayout = getView()?.findViewById(R.id.swipe) as SwipeRefreshLayout?
        swipeLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                (listener ?: activity as? OnActionListener)?.onRefresh(readTarget())

                // Posts message 0 to handler two seconds after the refresh request.
                view.postDelayed(Runnable { handler.sendEmptyMessage(0) }, 2000)
            }
        })

        trackScreen()
    }

    override fun getTitle(): String {
        val analysis = this.readAnalysis()

        // Any value other than MOST_POPULAR, including null, yields the most_interesting title.
        return if (analysis == Analysis.MOST_POPULAR) Res.getString(shag.vmore.R.string.most_popular) else Res.getString(shag.vmore.R.string.most_interesting)
    }

    override fun getAnalysisTarget(): AnalysisTarget {
        // Falls back to PHOTO when no target was supplied.
        return this.readTarget() ?: AnalysisTarget.PHOTO
    }

    override fun getAnalysis(): Analysis {
        return this.readAnalysis() ?: Analysis.MOST_INTERESTING
    }

    override fun getAnalysisId(): Long {
        // Uses the user id from the arguments, otherwise the one from preferences.
        return if (readUserId() != null) readUserId().toString().toLong() else Preferences.getUserId()
    }

    override fun showPopularityItems(items: ArrayList<PopularityItemInfo>) {
        // Passes the list size as the total count, so the shown items are treated as the complete
        // set.
        showItems(items, items.size)
    }

    /**
     * Item actions are ignored on this screen.
     */
    override fun onModelAction(position: Int, item: Any) {}

    private fun readAnalysis(): Analysis? {
        // Only a non-null value is cached; while it is null, the arguments are read again on every
        // call.
        if (analysis == null) {
            analysis = arguments?.getSerializable("ANALYSIS_TYPE") as Analysis
        }
        return analysis
    }

    private fun readTarget(): AnalysisTarget? {
        if (target == null) {
            target = arguments?.getSerializable("ANALYSIS_TARGET") as AnalysisTarget
        }
        return target
    }

    private fun readUserId(): Long? {
        if (userId == null) {
            // A missing USER_ID falls back to the id in preferences.
            userId = arguments?.getLong("USER_ID", Preferences.getUserId())
        }
        return userId
    }

    private fun trackScreen() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.analysis)
            putString("category", Category.instance.screen)
            // The label joins the analysis screen name and the title with a space, e.g. the screen
            // name followed by the most_popular text.
            putString("label", ScreenName.instance.analysis + " " + getTitle())
        })

    }

    interface OnActionListener {
        fun onRefresh(target: AnalysisTarget?)
    }

    companion object {

        /**
         * Packs analysis, target and optional userId into the arguments; the listener is kept only
         * as a field.
         */
        fun newInstance(analysis: Analysis, target: AnalysisTarget, userId: Long?, listener: OnActionListener): AnalysisFragment {
            val fragment = AnalysisFragment()

            val args = Bundle().apply {
                putSerializable("ANALYSIS_TYPE", analysis)
                putSerializable("ANALYSIS_TARGET", target)
                // A null userId leaves the key out, so the id is later taken from preferences.
                if (userId != null) putLong("USER_ID", userId)
            }

            fragment.arguments = args
            fragment.listener = listener

            return fragment
        }
    }
}
