/*
 * Hosts the likes section: a toolbar with a balance action, and a ViewPager of four child pages
 * kept in step with a TabLayout of four icon tabs. Tapping a tab moves the pager and recolors the
 * icons. Swiping the pager selects the matching tab and calls onShow on pages that implement
 * TabView. The menu balance starts from Preferences and is refreshed by the presenter through
 * showBalance. The score action jumps to the buy page and asks the presenter to reload the
 * balance. Adapter order and tab order must match, because positions 0 and 3 are used by index
 * elsewhere.
 */
package code.ui.main.section.likes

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
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import code.data.adapters.base.CommonFragmentPagerAdapter
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.PresenterFragment
import code.ui.main.MainActivity
import code.ui.main.section.likes.item.buy.LikesBuyFragment
import code.ui.main.section.likes.item.content.LikesContentFragment
import code.ui.main.section.likes.item.orders.LikesOrdersFragment
import code.ui.main.section.likes.item.play.LikesPlayFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.TabView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tabbed_section.*
import shag.vmore.R

class SectionLikesFragment : PresenterFragment(), SectionLikesContract.View, ILikesView {

    /**
     * Built from the runtime class name and used as the log tag for crash logging in showBalance.
     */
    private val tag = this::class.java.simpleName
    override val logTag: String get() = tag
    override val layoutId: Int = R.layout.fragment_tabbed_section

    @SuppressLint("RestrictedApi")
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        // The host must be MainActivity; any other host throws ClassCastException here.
        val cAct = activity as MainActivity
        cAct.setupToolbar(toolbar)

        setHasOptionsMenu(true)
        trackScreen()

        // The order sets the page indices: 0 content, 1 play, 2 orders, 3 buy. selectTabAt(3) and
        // onActivityResult depend on these positions.
        pagerAdapter = CommonFragmentPagerAdapter(childFragmentManager).apply {
            addFragment(LikesContentFragment.newInstance(this@SectionLikesFragment))
            addFragment(LikesPlayFragment.newInstance(this@SectionLikesFragment))
            addFragment(LikesOrdersFragment.newInstance(this@SectionLikesFragment))
            addFragment(LikesBuyFragment.newInstance(this@SectionLikesFragment))
        }
        // A color resource read as a drawable yields a solid ColorDrawable for the tab strip
        // background.
        tabs?.background = ContextCompat.getDrawable(activity!!, R.color.colorPrimary)
        tabs?.setSelectedTabIndicatorHeight(0)
        var layoutParams: ViewGroup.LayoutParams?
        layoutParams = tabs?.layoutParams
        layoutParams?.height = Res.dpToPx(36)
        tabs?.layoutParams = layoutParams
        // With four pages, a limit of 4 keeps every page alive, so switching tabs never destroys a
        // page or its state.
        pager?.offscreenPageLimit = 4
        pager?.adapter = pagerAdapter
        tabs?.apply {
            // The first added tab becomes selected without notifying a listener, since the
            // listener is attached later. Its icon is therefore given the selected tint by hand
            // here.
            val tab = newTab().setIcon(R.drawable.ic_tab_one_likes)
            tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_one_select), PorterDuff.Mode.SRC_IN)
            addTab(tab)
        }
        tabs?.apply {
            addTab(tabs.newTab().setIcon(R.drawable.ic_tab_two_likes))

        }
        tabs?.apply {
            addTab(tabs.newTab().setIcon(R.drawable.ic_tab_three_likes))

        }
        tabs?.apply {
            addTab(tabs.newTab().setIcon(R.drawable.ic_tab_four_likes))
        }

        // Attached after all tabs are added, so adding the tabs fires no callbacks.
        tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Each position has its own selected tint; any index beyond 3 falls back to
                    // white.
                    when (tab.position) {
                        0 -> tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_one_select), PorterDuff.Mode.SRC_IN)
                        1 -> tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_two_select), PorterDuff.Mode.SRC_IN)
                        2 -> tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_three_select), PorterDuff.Mode.SRC_IN)
                        3 -> tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, R.color.tab_four_select), PorterDuff.Mode.SRC_IN)
                        else ->
                            tab.icon?.setColorFilter(ContextCompat.getColor(activity!!, android.R.color.white), PorterDuff.Mode.SRC_IN)

                    }
                    // Moving the pager fires onPageSelected, which selects this same tab again.
                    // TabLayout treats that as a reselect, which is empty here, so the two
                    // listeners do not loop.
                    pager?.setCurrentItem(tab.position, true)
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Resets the old tab to white so only the current tab shows its color.
                tab?.icon?.setColorFilter(ContextCompat.getColor(activity!!, android.R.color.white), PorterDuff.Mode.SRC_IN)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        pager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Handles swipes: it keeps the tab strip in step with the pager and refreshes the
            // newly shown page.
            override fun onPageSelected(position: Int) {
                selectTabAndRefresh(position)
            }
        })
    }

    //region ===================== Fields ========================= //

    @Inject
    override lateinit var presenter: SectionLikesContract.Presenter

    private var pagerAdapter: CommonFragmentPagerAdapter? = null

    private var scoreView: TextView? = null
    private var suppressTabCallback = false

    //endregion

    override fun inject(presenterComponent: PresenterComponent) {
        // Fills the lateinit presenter; reading it before this call throws
        // UninitializedPropertyAccessException.
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        // Attaching makes the presenter start observing the stored balance (see
        // SectionLikesPresenter.onViewAttached).
        presenter.attach(this)
    }

    //region ===================== Options Menu ========================= //

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_coins, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_score -> {
                // Index 3 is the buy page added last in onViewRestored.
                selectTabAt(3)
                requestBalance()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The menu item uses a custom action view, so its text view is looked up here. Until the menu
     * is prepared scoreView is null, and showBalance does nothing.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        menu?.findItem(R.id.action_score)?.let { item ->
            (item.actionView as? FrameLayout)?.apply {
                scoreView = findViewById(R.id.tv_score_menu)

                findViewById<ImageView>(R.id.iv_plus_view_score).setImageResource(R.drawable.ic_like)

                // Shows the cached balance at once, before any network refresh arrives.
                showBalance(Preferences.getCoinsForLikes())

                // A custom action view takes its own clicks, so they are routed back into
                // onOptionsItemSelected by hand.
                setOnClickListener {
                    onOptionsItemSelected(item)
                }
            }
        }

        super.onPrepareOptionsMenu(menu)
    }

    //endregion

    //region ===================== Base Methods ========================= //

    override fun getTitle(): String = Res.getString(R.string.text_likes)


    //endregion

    //region ===================== ILikesView ========================= //

    override fun showBalance(coins: Double?) {
        // The count is nullable and is formatted with a resource pattern; any formatting failure
        // is logged and swallowed rather than crashing the screen.
        try {
            scoreView?.text = Res.getFormattedString(R.string.pattern_balance_double, coins)
        } catch (t: Throwable) {
            Tools.logCrash(logTag, "ERROR!!! showBalance()", t)
        }
    }

    override fun requestBalance() {
        // The result is not returned here. LoadBalanceConsumer writes it to Preferences, and the
        // presenter's live data observer then calls showBalance.
        presenter.loadSections()
    }

    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go only to the buy page (3) and the content page (0); the other pages never
        // receive them.
        pagerAdapter?.getItem(3)
                ?.onActivityResult(requestCode, resultCode, data)

        pagerAdapter?.getItem(0)?.onActivityResult(requestCode, resultCode, data)
    }

    //region ===================== Tabs ========================= //

    override fun selectTab(position: Int) {
        selectTabAt(position)
    }

    private fun selectTabAt(position: Int) {
        tabs?.apply {
            // An index outside 0..3 gives a null tab, so nothing is selected.
            val tab = getTabAt(position)
            tab?.select()
        }
    }

    /**
     * Syncs the tab strip to the pager position, then calls onShow on that page if it implements
     * TabView.
     */
    private fun selectTabAndRefresh(position: Int) {
        suppressTabCallback = true
        selectTabAt(position)
        suppressTabCallback = false

        (pager?.adapter as? CommonFragmentPagerAdapter)?.getItem(position)?.let {
            (it as? TabView)?.onShow()
        }
    }

    //endregion

    //region ===================== Analytics ========================= //

    private fun trackScreen() {
        // Logs an open-screen analytics event for the likes section, using the same screen name as
        // both screenName and label.
        Tools.trackEvent(
                activity?.application,
                activity,
                Action.instance.openAction,
                Bundle().apply {
                    putString("screenName", ScreenName.instance.sectionLikes)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.sectionLikes)
                })
    }

    //endregion

    companion object
}
