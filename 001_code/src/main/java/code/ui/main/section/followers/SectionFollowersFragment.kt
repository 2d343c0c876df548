/*
 * Shows a four-page followers section: a ViewPager of child fragments paired with icon tabs, plus
 * a toolbar menu item that displays the followers balance. Tapping a tab tints its icon and
 * scrolls the pager, while swiping the pager selects the matching tab and calls onShow on the page
 * if it is a TabView. The balance comes from the presenter: requestBalance asks it to reload, and
 * it pushes stored values back through showBalance into the menu's score text. scoreText is only
 * set once onPrepareOptionsMenu has run, so earlier showBalance calls change nothing.
 */
package code.ui.main.section.followers

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import code.data.adapters.base.CommonFragmentPagerAdapter
import code.di.PresenterComponent
import code.ui.base.BaseFragment
import code.ui.base.PresenterFragment
import code.ui.main.MainActivity
import code.ui.main.section.followers.item.buy.FollowersBuyFragment
import code.ui.main.section.followers.item.content.FollowersContentFragment
import code.ui.main.section.followers.item.orders.FollowersOrdersFragment
import code.ui.main.section.followers.item.play.FollowersPlayFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.TabView

import kotlinx.android.synthetic.main.fragment_tabbed_section.*

import shag.vmore.R

class SectionFollowersFragment : PresenterFragment(),
        SectionFollowersContract.View, ILikesView {

    override val logTag: String = SectionFollowersFragment::class.java.simpleName
    override val layoutId = R.layout.fragment_tabbed_section
    override fun getTitle(): String = Res.getString(R.string.text_followers)


    @SuppressLint("RestrictedApi")
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        (activity as MainActivity).setupToolbar(toolbar)
        setHasOptionsMenu(true)
        trackScreenView()

        // init view pager
        val manager = childFragmentManager
        // Each page gets this fragment through newInstance. The order of addFragment calls fixes
        // the page indexes 0 to 3, which selectTabAt(3), onActivityResult's getItem(3) and
        // getItem(0), and the colour cases in onTabSelected all rely on.
        pagerAdapter = CommonFragmentPagerAdapter(manager)
        pagerAdapter?.addFragment(FollowersContentFragment.newInstance(this))
        pagerAdapter?.addFragment(FollowersPlayFragment.newInstance(this))
        pagerAdapter?.addFragment(FollowersOrdersFragment.newInstance(this))
        pagerAdapter?.addFragment(FollowersBuyFragment.newInstance(this))

        // init tab layout
        tabs?.background = ContextCompat.getDrawable(activity!!, R.color.colorPrimary)
        // The indicator is hidden, so the selected tab is marked only by its icon tint.
        tabs?.setSelectedTabIndicatorHeight(0)
        val lp = tabs?.layoutParams
        lp?.height = Res.dpToPx(36)
        tabs?.layoutParams = lp

        // init pager
        pager?.offscreenPageLimit = 4
        // An offscreen limit of 4 is more than the 3 neighbours a four-page pager can have, so
        // every page stays created while the section is shown.
        pager?.adapter = pagerAdapter

        // TabLayout selects the first tab added, and that happens before the listener below is
        // registered, so onTabSelected never fires for it; its selected tint is therefore applied
        // here by hand.
        tabs?.addTab(
                tabs.newTab().setIcon(R.drawable.ic_tab_one_followers)
                        .also {
                            it.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_one_select),
                                    PorterDuff.Mode.SRC_IN)
                        }
        )
        // These icons keep their drawable colours until they are first selected; from then on,
        // unselecting a tab paints its icon white.
        tabs?.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_two_followers))
        tabs?.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_three_followers))
        tabs?.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_four_followers))

        tabs?.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.icon?.setColorFilter(ContextCompat.getColor(activity!!, android.R.color.white),
                                PorterDuff.Mode.SRC_IN)
                    }

                    // For example, tapping tab 2 tints its icon with tab_three_select and scrolls
                    // to page 2. That fires onPageSelected, then selectPage, then selectTabAt(2).
                    // Because tab 2 is already selected, TabLayout only calls the empty
                    // onTabReselected, so the two listeners do not loop.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab != null) {
                            when (tab.position) {
                                0 -> {
                                    tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_one_select),
                                            PorterDuff.Mode.SRC_IN)
                                }
                                1 -> {
                                    tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_two_select),
                                            PorterDuff.Mode.SRC_IN)
                                }
                                2 -> {
                                    tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_three_select),
                                            PorterDuff.Mode.SRC_IN)
                                }
                                3 -> {
                                    tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_four_select),
                                            PorterDuff.Mode.SRC_IN)
                                }
                                else -> {
                                    // Only positions 0 to 3 exist, since four tabs are added, so
                                    // this branch is a fallback that paints the icon white.
                                    tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, android.R.color.white),
                                            PorterDuff.Mode.SRC_IN)
                                }
                            }

                            // The second argument true makes the pager animate the scroll rather
                            // than jump to the page.
                            pager?.setCurrentItem(tab.position, true)
                        }
                    }
                }
        )

        // Register page change
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        })
    }

    private var tabSelecting = false
    private var pagerAdapter: CommonFragmentPagerAdapter? = null
    private var fragments = arrayOfNulls<BaseFragment>(4)
    /**
     * This stays null until onPrepareOptionsMenu finds the action view.
     */
    private var scoreText: TextView? = null // to display the score

    override lateinit var presenter: SectionFollowersContract.Presenter

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    /**
     * Setup views
     */

    override fun setupViews() {
        presenter.attach(this)
    }

    /**
     * Menus
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater?.inflate(R.menu.menu_coins, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The score item jumps to the last page and asks the presenter to reload. The new
            // balance arrives later through the stored-balance observer and showBalance, not as a
            // return value.
            code.R.id.action_score -> {
                // Force show score tab
                selectTabAt(3)
                requestBalance()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {

        val scoreItem = menu?.findItem(code.R.id.action_score)
        // If the action view is missing or is not a FrameLayout, scoreText stays null and no
        // balance is shown.
        val miLayout = scoreItem?.actionView as? FrameLayout
        if (miLayout != null) {
            scoreText = miLayout.findViewById(code.R.id.tv_score_menu)

            val iconView = miLayout.findViewById<ImageView>(code.R.id.iv_plus_view_score)
            iconView.setImageResource(R.drawable.ic_user)

            // The stored balance is shown at once, without waiting for a network reload.
            showBalance(Preferences.getCoinsForFollowers())

            // A custom action view consumes its own clicks, so the tap is routed to
            // onOptionsItemSelected by hand.
            miLayout.setOnClickListener { onOptionsItemSelected(scoreItem) }
        }

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Display fields from fragments
     */

    override fun showBalance(amount: Double?) {
        // Any failure while formatting or setting the text is logged instead of thrown.
        try {
            scoreText?.text = Res.getFormattedString(R.string.pattern_balance_double, amount)
        } catch (t: Throwable) {
            Tools.logCrash(logTag, "ERROR!!! showBalance()", t)
        }

    }

    override fun requestBalance() {
        presenter.loadData()
    }

    /**
     * Forward activity result to the buy and content fragments
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to page 3 and then page 0 whatever the request code is, so each page
        // must ignore codes it did not start.
        pagerAdapter?.getItem(3)
                ?.onActivityResult(requestCode, resultCode, data)

        pagerAdapter?.getItem(0)
                ?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Select fragment (tab). Sends from frags
     */

    override fun selectTab(position: Int) {
        selectTabAt(position)
    }

    private fun selectTabAt(position: Int) {
        // An out-of-range position makes getTabAt return null, so nothing is selected.
        tabs?.getTabAt(position)?.select()
    }

    /**
     * Pager
     */

    private fun selectPage(pageIndex: Int) {
        // Selecting the tab re-enters onTabSelected, which calls setCurrentItem on the page that
        // is already current; onShow then runs for that page.
        tabSelecting = true
        selectTabAt(pageIndex)
        tabSelecting = false
        (pager?.adapter as? CommonFragmentPagerAdapter)?.getItem(pageIndex)
                ?.let { it as? TabView }
                ?.onShow()
    }

    private fun trackScreenView() {
        // This logs an analytics open event that carries the screen name, a category and a label.
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction,
                Bundle().apply {
                    putString("screenName", ScreenName.instance.sectionFollowers)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.sectionFollowers)
                })
    }

    /**
     * View life
     */

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
