/*
 * Hosts a three-page tabbed ViewPager of statistic fragments for wall, photos and videos, and
 * tells whichever page becomes current that it was selected. onViewRestored builds the pager
 * adapter, binds the tabs and installs a page listener that routes into dispatchPageSelected.
 * dispatchPageSelected turns the page index into a From value and calls the page fragment only if
 * it implements OnActionListener. onPause repeats this for the current page, and setupViews
 * attaches the injected presenter.
 */
package code.ui.main.section.statistics

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import code.data.adapters.base.CommonFragmentPagerAdapter
import code.data.adapters.statistics.IStatItem.From
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.PresenterFragment
import code.ui.main.section.statistics.item.StatisticFragment
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.IToolbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tabbed_section.*
import shag.vmore.R

@SuppressLint("ValidFragment")
class SectionStatisticsFragment : PresenterFragment(), SectionStatisticsContract.View {

    /**
     * Callback a page fragment implements to learn which statistic source it shows when its page
     * becomes current; pages that do not implement it are skipped.
     */
    interface OnActionListener {
        fun onStatisticSelected(from: From)
    }

    override val logTag = SectionStatisticsFragment::class.java.simpleName

    @Inject
    override lateinit var presenter: SectionStatisticsContract.Presenter

    /**
     * Null until onViewRestored creates it, so dispatchPageSelected reaches it only through a safe
     * call.
     */
    private var adapter: CommonFragmentPagerAdapter? = null

    override val layoutId = R.layout.fragment_tabbed_section

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        trackScreenView()

        // toolbar
        (activity as? IToolbar)?.setupToolbar(toolbar)

        setHasOptionsMenu(true)

        val fm = childFragmentManager
        adapter = CommonFragmentPagerAdapter(fm)

        // set view
        pager?.offscreenPageLimit = 3
        // dispatchPageSelected passes the page index to From.fromCode, so this adding order
        // decides what each page receives; for example, the second page gets From.fromCode(1).
        adapter?.addFragment(StatisticFragment.newInstance(From.WALL))
        adapter?.addFragment(StatisticFragment.newInstance(From.PHOTOS))
        adapter?.addFragment(StatisticFragment.newInstance(From.VIDEOS))

        tabs?.setupWithViewPager(pager)
        pager?.adapter = adapter
        // the first page is dispatched from onPageScrolled, the others from onPageSelected
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // ViewPager does not report onPageSelected for the page shown at start, so a
                // settled scroll at page 0 with no offset stands in for it; this also fires when
                // the user scrolls back to the first page.
                if (position == 0 && positionOffset == 0.0f && positionOffsetPixels == 0) {
                    dispatchPageSelected(0)
                }
            }

            override fun onPageSelected(position: Int) {
                // Page 0 is excluded here so it is not dispatched twice.
                if (position != 0) {
                    dispatchPageSelected(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Dispatches the current page once more as the fragment pauses; any Throwable from the
        // page callback is discarded so onPause still completes.
        try {
            pager?.let {
                dispatchPageSelected(it.currentItem)
            }
        } catch (e: Throwable) {

        }
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.text_statistics)

    /**
     * Logs an open-screen event with the section's screen name as both screenName and label;
     * activity and application are null if the fragment is detached.
     */
    private fun trackScreenView() {
        val application = activity?.application
        val activity = activity
        val action = Action.instance.openAction
        val bundle = Bundle()
        bundle.putString("screenName", ScreenName.instance.sectionStatistics)
        bundle.putString("category", Category.instance.screen)
        bundle.putString("label", ScreenName.instance.sectionStatistics)
        Tools.trackEvent(application, activity, action, bundle)
    }

    /**
     * Does nothing when the adapter is not built yet or the fragment at that index does not
     * implement OnActionListener.
     */
    private fun dispatchPageSelected(currentItem: Int) {
        val fragment = adapter?.getItem(currentItem)
        if (fragment is OnActionListener)
            fragment.onStatisticSelected(From.fromCode(currentItem))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
