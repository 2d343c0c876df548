/*
 * Shows the popularity analysis of the account's posts, photos or videos. The target comes from
 * the intent extra set by open. Two AnalysisFragment pages, most popular and most interesting, are
 * shared with this activity as their listener, and a refresh on either page asks the presenter to
 * load the content again. A snackbar shows the start of the search and then its finish label, and
 * opening the screen is logged.
 */
package code.ui.analysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.view.MenuItem
import android.view.View
import code.data.adapters.analys.Analysis
import code.data.adapters.analys.AnalysisTarget
import code.data.adapters.base.CommonFragmentPagerAdapter
import code.di.PresenterComponent
import code.ui.analysis.item.AnalysisFragment
import code.ui.base.PresenterActivity
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tabbed_section.*
import shag.vmore.R

/**
 * The popularity analysis of the account's posts, photos or videos (the target it is opened with):
 * two pages, the most popular and the most interesting items. The presenter loads the target's items;
 * a pull on a page loads them again.
 */
class AnalysisActivity : PresenterActivity(), AnalysisContract.View, AnalysisFragment.OnActionListener {

    companion object {
        /** The caller is a fragment or a context; the logged-in account's items are ranked. */
        fun open(caller: Any, target: AnalysisTarget) {
            // The intent is built from the app context in Res and then started from the caller. A
            // caller that is neither a Fragment nor a Context starts nothing.
            val intent = Intent(Res.requireContext(), AnalysisActivity::class.java).putExtra("ANALYSIS_TARGET", target)
            when (caller) {
                is Fragment -> caller.startActivity(intent)
                is Context -> caller.startActivity(intent)
            }
        }
    }

    @Inject
    override lateinit var presenter: AnalysisPresenter

    override val logTag: String = AnalysisActivity::class.java.simpleName
    override val layoutId = R.layout.fragment_tabbed_section

    /**
     * Holds the snackbar of the running search so hideSbAnalysis can change its text or dismiss
     * it.
     */
    private var snackbar: Snackbar? = null

    override fun injectComponent(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    /**
     * The toolbar, title and pages are set up before the presenter is attached, so the views exist
     * when the presenter starts.
     */
    override fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = analysisTitle
        trackScreen()

        val adapter = CommonFragmentPagerAdapter(supportFragmentManager)
        adapter.addFragment(AnalysisFragment.newInstance(Analysis.MOST_POPULAR, analysisTarget, null, this))
        adapter.addFragment(AnalysisFragment.newInstance(Analysis.MOST_INTERESTING, analysisTarget, null, this))
        pager.adapter = adapter
        tabs.setupWithViewPager(pager)

        presenter.attach(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getAnalysisTarget(): AnalysisTarget =
            intent.getSerializableExtra("ANALYSIS_TARGET") as AnalysisTarget? ?: AnalysisTarget.POST

    override fun getAnalysisTitle(): String = Res.getString(when (analysisTarget) {
        AnalysisTarget.POST -> R.string.tab_title_wall
        AnalysisTarget.PHOTO -> R.string.tab_title_photo
        AnalysisTarget.VIDEO -> R.string.tab_title_videos
    })

    override fun showSbAnalysis(target: AnalysisTarget) {
        findViewById<View>(android.R.id.content)?.let {
            // The snackbar stays up until hideSbAnalysis dismisses it.
            snackbar = Snackbar.make(it, searchLabel(target, true), Snackbar.LENGTH_INDEFINITE)
            snackbar?.show()
        }
    }

    /**
     * Animated: the finish label stays a moment before the snackbar goes; otherwise it goes at once.
     */
    override fun hideSbAnalysis(target: AnalysisTarget?, animated: Boolean) {
        // Does nothing when no snackbar has been shown.
        val shown = snackbar ?: return
        if (animated && target != null) {
            shown.setText(searchLabel(target, false))
            // The finish label stays on screen for 2000 ms before the snackbar is dismissed.
            shown.view.postDelayed({ shown.dismiss() }, 2000)
        } else {
            shown.dismiss()
        }
    }

    override fun onRefresh(target: AnalysisTarget?) {
        // Every page refreshes the same way, whatever its target, by asking for a reload with
        // false.
        presenter.loadContent(false)
    }

    private fun searchLabel(target: AnalysisTarget, start: Boolean): Int = when (target) {
        AnalysisTarget.POST -> if (start) R.string.label_sb_search_start_posts else R.string.label_sb_search_finish_posts
        AnalysisTarget.PHOTO -> if (start) R.string.label_sb_search_start_photos else R.string.label_sb_search_finish_photos
        AnalysisTarget.VIDEO -> if (start) R.string.label_sb_search_start_videos else R.string.label_sb_search_finish_videos
    }

    override fun trackScreen() {
        Tools.trackEvent(application, this, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.analysis)
            putString("category", Category.instance.screen)
            // The label joins the screen name with the target's title, so each target is logged
            // apart.
            putString("label", ScreenName.instance.analysis + " " + analysisTitle)
        })
    }
}
