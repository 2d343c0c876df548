/*
 * Friends section screen: three FriendsFragment pages (all, online, deleted) in a tabbed pager,
 * with the tab strip and the pager kept in step and each page change sent as an analytics event.
 * inject fills the presenter through the component, and setupViews attaches this view to it.
 * onViewRestored sets up the toolbar, tracks the screen opening and wires the pager. Errors reach
 * onError and show as a snackbar whose retry action runs the given callback, while child pages
 * call onRefresh to make the presenter reload.
 */
package code.ui.main.section.friends

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import code.data.adapters.base.CommonFragmentPagerAdapter
import code.data.adapters.friends.IFriendTypeItemItem
import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.ui.main.section.friends.item.FriendsFragment
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.IToolbar
import javax.inject.Inject
import shag.vmore.R

@SuppressLint("ValidFragment")
class SectionFriendsFragment constructor() : PresenterFragment(),
        SectionFriendsContract.View, FriendsFragment.OnActionListener {

    override val logTag: String = SectionFriendsFragment::class.java.simpleName
    override val layoutId: Int = R.layout.fragment_tabbed_section
    /**
     * Lateinit, so reading it before inject has run throws.
     */
    @Inject override lateinit var presenter: SectionFriendsContract.Presenter
    /**
     * Null until onViewRestored builds it, so a page title read earlier interpolates as "null".
     */
    private var pagerAdapter: CommonFragmentPagerAdapter? = null

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.text_friends)

    @SuppressLint("RestrictedApi")
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        val iToolbar: IToolbar? = activity as? IToolbar
        iToolbar?.setupToolbar(view.findViewById(R.id.toolbar))
        setHasOptionsMenu(true)
        trackScreen()

        pagerAdapter = CommonFragmentPagerAdapter(childFragmentManager)
        // The pager only has three pages, so a limit of 3 keeps every page alive once created, and
        // switching tabs does not rebuild their lists.
        view.findViewById<ViewPager>(R.id.pager)?.offscreenPageLimit = 3
        // The order of these calls fixes the tab positions (0 ALL, 1 ONLINE, 2 DELETED), and
        // trackTab reads titles by those positions. Passing this fragment as the listener lets
        // child actions reach onRefresh.
        pagerAdapter?.addFragment(FriendsFragment.newInstance(IFriendTypeItemItem.From.ALL, this@SectionFriendsFragment))
        pagerAdapter?.addFragment(FriendsFragment.newInstance(IFriendTypeItemItem.From.ONLINE, this@SectionFriendsFragment))
        pagerAdapter?.addFragment(FriendsFragment.newInstance(IFriendTypeItemItem.From.DELETED, this@SectionFriendsFragment))
        view.findViewById<TabLayout>(R.id.tabs)?.setupWithViewPager(view.findViewById(R.id.pager))
        view.findViewById<ViewPager>(R.id.pager)?.adapter = pagerAdapter
        view.findViewById<TabLayout>(R.id.tabs)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // A tapped tab scrolls the pager with animation to the same position.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    view.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(it.position, true)
                }
            }
        })
        view.findViewById<ViewPager>(R.id.pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // A swipe reaches trackTab, which also selects the matching tab, so swiping and
            // tapping end in the same state.
            override fun onPageSelected(position: Int) {
                trackTab(position)
            }
        })
    }

    override fun onError(errorMsg: String, callback: () -> Unit) {
        showError(errorMsg, { callback() })
    }

    /**
     * Returns false and drops the message when the fragment has no view, for example after its
     * view is destroyed. Returns true once the snackbar is shown.
     */
    fun showError(title: String, clickListener: () -> Unit): Boolean {
        view?.let {
            Snackbar.make(it, title, Snackbar.LENGTH_LONG)
                    .setAction(R.string.btn_retry, { clickListener() })
                    .show()
            return true
        } ?: return false
    }

    override fun onRefresh() {
        presenter.loadFriends()
    }

    //TRACK

    private fun trackScreen() {
        // Sends openAction with screenName and label both set to the friends screen name. The
        // activity may be null and is passed through unchanged.
        Tools.trackEvent(activity?.application,
                activity,
                Action.instance.openAction,
                Bundle().apply {
                    putString("screenName", ScreenName.instance.friends)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.friends)
                })
    }

    private fun trackTab(position: Int) {
        // Keeps the tab strip in step when the page changed by a swipe.
        view?.findViewById<TabLayout>(R.id.tabs)?.getTabAt(position)?.select()
        try {
            // The friends screen name, a space, then the adapter's title for this position.
            val subScreenName = "${ScreenName.instance.friends} ${pagerAdapter?.getPageTitle(position)}"
            // requireActivity throws when the fragment is detached. The empty catch swallows that
            // and any tracking failure, so a page change never crashes the screen.
            Tools.trackEvent(requireActivity().application,
                    requireActivity() as Activity,
                    Action.instance.openAction,
                    Bundle().apply {
                        putString("screenName", subScreenName)
                        putString("category", Category.instance.screen)
                        putString("label", subScreenName)
                    })
        } catch (e: Throwable) {}
    }
}
