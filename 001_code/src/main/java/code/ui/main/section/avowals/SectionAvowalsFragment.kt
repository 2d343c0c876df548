package code.ui.main.section.avowals

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import code.R
import code.data.adapters.base.CommonFragmentPagerAdapter
import code.data.database.userAnswer.UserAnswerWrapper
import code.di.PresenterComponent
import code.ui.base.BaseFragment
import code.ui.base.PresenterFragment
import code.ui.container.activity.ContainerActivity
import code.ui.main.MainActivity
import code.ui.main.section.avowals.item.AvowalsFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import javax.inject.Inject
import shag.vmore.R as ShagR

class SectionAvowalsFragment : PresenterFragment(),
    SectionAvowalsContract.View,
    AvowalsFragment.OnActionListener {

    private var scoreView: TextView? = null

    private var pagerAdapter: CommonFragmentPagerAdapter? = null
    private var ignoreTabCallback: Boolean = false

    override val logTag: String = SectionAvowalsFragment::class.java.simpleName

    override val layoutId: Int get() = ShagR.layout.fragment_tabbed_section

    @SuppressLint("RestrictedApi")
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        (activity as MainActivity).setupToolbar(view.findViewById<Toolbar>(R.id.toolbar))
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
        // this fragment.
        setHasOptionsMenu(true)

        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The && binds tighter than ||, so this fires on any downward scroll (dy > 0), but
                // on an upward scroll only while the button is shown.
                if (dy > 0 || dy < 0 && view.findViewById<FloatingActionButton>(R.id.fab).isShown) {
                    view.findViewById<FloatingActionButton>(R.id.fab).hide()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    view.findViewById<FloatingActionButton>(R.id.fab).show()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        view.findViewById<FloatingActionButton>(R.id.fab)?.let { fab ->
            fab.visibility = View.VISIBLE
            fab.setOnClickListener {
                ContainerActivity.open(this, 4)
            }
        }

        trackScreenView()
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    @Inject
    override lateinit var presenter: SectionAvowalsContract.Presenter

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(ShagR.menu.menu_coins, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_score -> {

                ContainerActivity.open(this, 5)
                presenter.refresh()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        val itemScore = menu?.findItem(R.id.action_score)
        val actionView = itemScore?.actionView

        (actionView as? FrameLayout)?.let {
            scoreView = it.findViewById(R.id.tv_score_menu)
            it.findViewById<ImageView>(R.id.iv_plus_view_score).setImageResource(ShagR.drawable.ic_coin)
            // scoreView only exists once the menu action view is prepared. Any setScore call
            // before that finds it null and changes nothing. setCurrentTab shows the balance it is given.
            setCurrentTab(Preferences.getCoinsForAvowals())

            // Clicks on a custom action view do not reach onOptionsItemSelected by themselves, so
            // they are routed there by hand.
            it.setOnClickListener {
                onOptionsItemSelected(itemScore)
            }
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun getTitle(): String {
        return Res.getString(ShagR.string.text_avowals)
    }

    fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun getActionListener(): AvowalsFragment.OnActionListener? {
        return this
    }

    private fun trackScreenView() {
        Tools.trackEvent(activity?.application, activity,
            Action.instance.openAction,
            Bundle().apply {
                putString("screenName", ScreenName.instance.sectionAvowals)
                putString("category", Category.instance.section)
                putString("label", ScreenName.instance.sectionAvowals)
            }
        )
    }

    /**
     * Returns false when there is no view to anchor the Snackbar to, so no retry action is offered
     * then.
     */
    override fun confirm(text: String, callback: () -> Unit): Boolean =
        if (view != null) {
            Snackbar
                .make(view!!, text, Snackbar.LENGTH_LONG)
                .setAction(ShagR.string.btn_retry) { callback.invoke() }
                .show()
            true
        } else {
            false
        }

    override fun showAnswers(data: List<UserAnswerWrapper>?) {
        Tools.log(logTag, "updateCustomTabs()")

        // Stops when the view is gone or has no tab layout, so the view!! lookups below cannot
        // fail within this call.
        view?.findViewById<TabLayout>(R.id.tabs) ?: return

        val tabCount = view!!.findViewById<TabLayout>(R.id.tabs).tabCount

        for (i in 0 until tabCount) {
            // answers of this tab's section that are not opened yet
            val counted = data?.filter { it.getFirstSectionId() - 1 == i }?.filter { !it.isOpen() }?.size ?: 0
            // Updates the counter on the existing custom tab view rather than building a new one.
            pagerAdapter?.updateCounter(view!!.findViewById<TabLayout>(R.id.tabs).getTabAt(i)?.customView, counted)
        }
    }

    override fun onRefresh() {
        presenter.loadData()
    }

    override fun onErrorAction(message: String?, callback: () -> Unit) {
        confirm(message ?: "", callback)
    }

    override fun showFragments(items: ArrayList<BaseFragment>, answers: List<UserAnswerWrapper>?) {
        pagerAdapter = CommonFragmentPagerAdapter(childFragmentManager)

        for (fragment in items) {
            pagerAdapter?.addFragment(fragment)
        }

        // The tab layout is bound to the pager before the adapter is set. Assigning the adapter
        // then rebuilds the tabs from it, so the custom tab views must be set after that.
        view?.findViewById<TabLayout>(R.id.tabs)?.setupWithViewPager(view?.findViewById<ViewPager>(R.id.pager))
        view?.findViewById<ViewPager>(R.id.pager)?.adapter = pagerAdapter
        view?.findViewById<TabLayout>(R.id.tabs)?.tabMode = TabLayout.MODE_SCROLLABLE

        // This check is what makes context!! inside the loop non-null.
        if (context != null && view?.findViewById<TabLayout>(R.id.tabs) != null)
            for (i in 0 until view!!.findViewById<TabLayout>(R.id.tabs).tabCount) {
                // Uses the same section-to-tab offset as updateCustomTabs, where an answer with
                // first section id 1 lands on tab 0.
                val counted = answers?.filter { it.getFirstSectionId() - 1 == i }?.filter { !it.isOpen() }?.size ?: 0
                view?.findViewById<TabLayout>(R.id.tabs)?.getTabAt(i)?.customView =
                    pagerAdapter?.getTabView(context!!, i, counted, null)
            }

        view?.findViewById<TabLayout>(R.id.tabs)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    view?.findViewById<ViewPager>(R.id.pager)
                        ?.setCurrentItem(it.position, true)
                }
            }

        })

        view?.findViewById<ViewPager>(R.id.pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectTabFromPage(position)
            }

        })
    }

    private fun selectTabFromPage(position: Int) {
        ignoreTabCallback = true

        view
            ?.findViewById<TabLayout>(R.id.tabs)
            ?.getTabAt(position)
            ?.select()

        ignoreTabCallback = false

        // requireActivity throws when the fragment is detached. Any failure here is swallowed so a
        // page change never ends in a crash.
        try {
            // If the adapter gives no title, the name becomes the section's screen name followed by
            // " tab 2" for position 2.
            val name = pagerAdapter?.getPageTitle(position)?.toString() ?: "${ScreenName.instance.sectionAvowals} tab $position"

            Tools.trackEvent(
                requireActivity().application, requireActivity(),
                Action.instance.openAction,
                Bundle().apply {
                    putString("screenName", name)
                    putString("category", Category.instance.section)
                    putString("label", name)
                }
            )
        } catch (e: Throwable) {
        }
    }

    override fun setCurrentTab(int: Int) {
        // getString throws when the fragment is not attached. The failure is logged instead of
        // being raised.
        try {
            scoreView?.text =  getString(ShagR.string.pattern_balance, int)
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "ERROR!!! setScore()", e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
