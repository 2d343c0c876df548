/*
 * Hosts a navigation drawer and swaps one section fragment at a time into the fl_container frame.
 * On start, restoreState bumps the session counter on a fresh launch and decides which drawer
 * items show and which section is the default. It then fills the profile header, may show an ads
 * banner, opens the current section and wires the drawer clicks. The presenter is attached in
 * initViews and drives the view through showUsers, the badge setters, showEmptyState and
 * showLoading. currentNavId, defaultNavId and navViews are shared by back handling, section
 * switching and selection highlighting, so updateSectionsVisibility must run before any section is
 * opened.
 */
package code.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import shag.vmore.R
import code.data.AdsData
import code.data.adapters.user.person.IGuestPerson
import code.data.database.user.User
import code.di.PresenterComponent
import code.ui.base.BaseFragment
import code.ui.base.PresenterActivity
import code.ui.container.activity.ContainerActivity
import code.ui.dialogs.BannersDialog
import code.ui.dialogs.RatingDialog
import code.ui.dialogs.SimpleDialog
import code.ui.main.section.avowals.SectionAvowalsFragment
import code.ui.main.section.followers.SectionFollowersFragment
import code.ui.main.section.friends.SectionFriendsFragment
import code.ui.main.section.guests.SectionGuestsFragment
import code.ui.main.section.likes.SectionLikesFragment
import code.ui.main.section.settings.SectionSettingsFragment
import code.ui.main.section.statistics.SectionStatisticsFragment
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.ActivityRequestCode
import code.utils.consts.AppSectionsName
import code.utils.consts.Category
import code.utils.consts.DefaultSection
import code.utils.consts.ScreenName
import code.utils.consts.TYPE_APP
import code.utils.consts.retryDelay
import code.utils.interfaces.IBackPressedCallback
import code.utils.interfaces.IToolbar
import code.utils.loadCircleAvatar
import icepick.State

/**
 * Acts as the presenter's view and as the toolbar host for section fragments, which hand it their
 * Toolbar through setupToolbar.
 */
class MainActivity : PresenterActivity(), MainContract.View, IToolbar {
    override val logTag: String = MainActivity::class.java.simpleName
    override val layoutId: Int = R.layout.activity_main
    override lateinit var presenter: MainContract.Presenter
    /**
     * Drawer items that can be highlighted: every visible section item, plus the settings item,
     * which is always added; setSection marks the matching one as selected.
     */
    private val navViews: MutableList<View> = mutableListOf()
    /**
     * Section that back navigation returns to; updateSectionsVisibility replaces it from
     * preferences and from which sections are enabled.
     */
    private var defaultNavId: Int = R.id.rlItemGuestsNav

    /**
     * Saved and restored by Icepick across recreation; 0 means no section chosen yet, and
     * updateSectionsVisibility then fills in the default.
     */
    @State @JvmField var currentNavId: Int = 0
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Time of the last back press that showed the exit toast, used for the double-press exit
     * check.
     */
    private var lastBackPressTime: Long = 0L
    private var backToast: Toast? = null

    override fun injectComponent(presenterComponent: PresenterComponent) =
            presenterComponent.inject(this)

    override fun getActivity(): AppCompatActivity = this

    override fun onBackPressed() {
        Tools.log(logTag, "onBackPressed()")

        // Back is handled in a fixed order: close an open drawer, let the fragment consume it,
        // return to the default section, and only then exit on a second press.
        if (findViewById<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START)
        } else {
            if (handleFragmentBackPress()) {
                return
            }

            // Back from a non-default section switches to the default at once, without waiting for
            // a drawer to close.
            if (currentNavId != defaultNavId) {
                openSectionByViewId(defaultNavId, withDelay = false)
            } else {
                // The exit needs two presses within 2500 ms: a press at t=0 shows the toast, a
                // press at t=2000 passes (0+2500 > 2000) and finishes, while a press at t=3000
                // fails the check and starts a new window.
                if (lastBackPressTime + 2500 > System.currentTimeMillis()) {
                    // Cancels the hint toast so it does not stay on screen after the activity
                    // closes.
                    backToast?.cancel()
                    super.onBackPressed()
                } else {
                    lastBackPressTime = System.currentTimeMillis()
                    backToast = Toast.makeText(baseContext, getString(R.string.text_back_pressed), Toast.LENGTH_SHORT)
                    backToast?.show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tools.log(logTag, "onActivityResult(code:$requestCode; result:$resultCode)")

        // Returning from ContainerActivity may have changed which sections are enabled, so the
        // drawer items and the default are computed again.
        if (requestCode == ContainerActivity.getRequestCode()) {
            updateSectionsVisibility()
        } else
            if (requestCode == ActivityRequestCode.PURCHASE_LIKES.code ||
                    requestCode == ActivityRequestCode.PURCHASE_FOLLOWERS.code) {

                // Purchase results are passed to the fragment now in the container; with no
                // BaseFragment there, the safe call drops them.
                val fragment = getCurrentFragment()
                fragment?.onActivityResult(requestCode, resultCode, data)
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle means a fresh launch rather than a recreation, so the session counter goes
        // up once per launch; the rate dialog and the ads banner depend on it.
        if (bundle == null) Preferences.incrementSessionNumber()
        // Must run before openSectionByViewId below, because it turns a currentNavId of 0 into the
        // default section id.
        updateSectionsVisibility()

        bindProfileHeader()
        showAdsBanner()
        // Opens the restored or default section, posted with no delay because the drawer is
        // closed.
        openSectionByViewId(currentNavId, withDelay = false)

        findViewById<RelativeLayout>(R.id.rlItemGuestsNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemFansNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemAvowalsNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemLikesNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemFollowersNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemFriendsNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemStatisticsNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemSettingsNav).setOnClickListener {
            openSectionByViewId(it.id)
        }
        findViewById<RelativeLayout>(R.id.rlItemRatingNav).setOnClickListener {
            showRatingDialog()
        }
        findViewById<ImageView>(R.id.ivBtnLogoutNav).setOnClickListener {
            showLogoutConfirmDialog()
        }
        // This item only closes the drawer and opens no section.
        findViewById<RelativeLayout>(R.id.rlItemNoAdsNav).setOnClickListener {
            closeDrawer()
        }
    }

    override fun initViews() {
        presenter.attach(this)
    }

    override fun showUsers(users: List<User>) {
        findViewById<TextView>(R.id.tvCountFriends).text = getString(R.string.text_count_friends_nav, users.size)
        // Counts only users whose online field is exactly 1.
        findViewById<TextView>(R.id.tvCountFriendsOnline).text = getString(R.string.text_online_nav, users.count { it.online == 1 })

        // New user data may change which sections are enabled, so visibility and the default
        // section are recomputed.
        updateSectionsVisibility()
    }

    override fun setBadgeCount(count: Int) {
        // A count of zero or below hides the badge and clears its text.
        if (count > 0) {
            findViewById<TextView>(R.id.tvCounterGuestsNew).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCounterGuestsNew).text = count.toString()
        } else {
            findViewById<TextView>(R.id.tvCounterGuestsNew).visibility = View.GONE
            findViewById<TextView>(R.id.tvCounterGuestsNew).text = ""
        }
    }

    /**
     * The presenter's call once the screen is set up: the rate dialog, when it is due.
     */
    override fun showEmptyState() {
        tryShowRateAppDialog()
    }

    /**
     * The presenter's call when the Facebook session expired: the expiry dialog.
     */
    override fun showLoading() {
        showLogoutDialog()
    }

    private fun tryShowRateAppDialog() {
        if (TYPE_APP.isGuests) {
            // The guests app shows the dialog from the second session on, but the likes and
            // followers apps only in exactly session 2; a likes app whose first check comes in
            // session 3 never shows it.
            if (Preferences.getSessionNumber() >= 2 && !Preferences.wasShowingRateDialogGuests()) {
                // The "already shown" flag is set only when the delayed block runs, just before
                // the dialog opens.
                showRateAppDialogLater { Preferences.setWasShowingRateDialogGuests() }
            }

        } else if (TYPE_APP.isLikes) {
            if (Preferences.getSessionNumber() == 2L && !Preferences.wasShowingRateDialogLikes()) {
                showRateAppDialogLater { Preferences.setWasShowingRateDialogLikes() }
            }

        } else if (TYPE_APP.isFollowers) {
            if (Preferences.getSessionNumber() == 2L && !Preferences.wasShowingRateDialogFollowers()) {
                showRateAppDialogLater { Preferences.setWasShowingRateDialogFollowers() }
            }
        }
    }

    private fun showLogoutDialog() {
        Tools.log(logTag, "showLogoutDialog()")

        SimpleDialog.show(getTransaction(), getString(R.string.text_header_logout),
                message = getString(R.string.error_expiry_fb_login),
                btnOk = getString(R.string.btn_ok),
                btnSecond = "",
                callback = object : SimpleDialog.Callback() {
                    // Only OK is handled; it logs the user out through the presenter.
                    override fun onOk() {
                        presenter.logout()
                    }
                })
    }

    override fun setAvowalsBadgeCount(count: Int) {
        // Same rule as setBadgeCount: zero or below hides the badge.
        if (count > 0) {
            findViewById<TextView>(R.id.tvCounterAvowalsNew).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCounterAvowalsNew).text = count.toString()
        } else {
            findViewById<TextView>(R.id.tvCounterAvowalsNew).visibility = View.GONE
            findViewById<TextView>(R.id.tvCounterAvowalsNew).text = ""
        }
    }

    override fun setupToolbar(toolbar: Toolbar): IToolbar {
        setSupportActionBar(toolbar)

        // Disconnect old listener
        drawerToggle?.let {
            findViewById<DrawerLayout>(R.id.drawer).removeDrawerListener(it)
        }

        // Create an ActionBarDrawerToggle that will handle opening/closing of the drawer
        val drawerToggle = ActionBarDrawerToggle(
                this,
                /* host Activity */
                findViewById<DrawerLayout>(R.id.drawer),
                /* DrawerLayout object */
                toolbar,
                R.string.navigation_drawer_open,
                /* "open drawer" description */
                R.string.navigation_drawer_close /* "close drawer" description */
        )
        // Set the drawer toggle as the DrawerListener
        findViewById<DrawerLayout>(R.id.drawer).addDrawerListener(drawerToggle)
        // Syncs the toggle's indicator with whether the drawer is open right now.
        drawerToggle.syncState()
        this.drawerToggle = drawerToggle

        // Returns this so callers can chain further IToolbar calls.
        return this
    }

    override fun trackScreen() {
        // Logs an open event with this screen's name as both screen name and label.
        Tools.trackEvent(application, this, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.main)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.main)
        })
    }

    // Actions

    private fun showRateAppDialogLater(callback: () -> Unit) {
        // The Handler is bound to the calling thread's looper, and the block runs after 10000 ms,
        // which is ten seconds.
        Handler().postDelayed({
            callback.invoke()
            showRatingDialog()
        }, 10000L)
    }

    private fun showRatingDialog() {
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START)
        RatingDialog.show(getTransaction(), object : RatingDialog.Callback {
            override fun onRating(rating: Int) {
                // Any rating other than 5 only shows a toast; a 5 opens this app's own store page
                // with the RATE_APP_GOOGLE_PLAY request code.
                if (rating != 5) {
                    Tools.showToast(getString(R.string.message_success_rating), false)

                } else {
                    Tools.openPlayMarketApp(this@MainActivity, packageName,
                            ActivityRequestCode.RATE_APP_GOOGLE_PLAY.code)
                }
            }
        })
    }

    private fun showAdsBanner() {
        val adsData = Preferences.getAdsData()
        adsData?.let {
            // When isApp is 1 the url field is what gets checked as an installed app, otherwise
            // appPackage is checked.
            val url = if (adsData.isApp == 1) adsData.url else adsData.appPackage
            val isAppInstalled = Tools.isAppInstalled(this@MainActivity, url)
            val isActiveSessionsNumber = Preferences.getSessionNumber() >= it.sessionDuration
            // The banner is allowed while the shown counter is at most timeFromStart; if the
            // counter starts at 0 and timeFromStart is 3, it passes at counts 0, 1, 2 and 3.
            val isActiveCountShow = Preferences.getCountShowBanner() <= it.timeFromStart

            if (it.isActive() && !isAppInstalled && isActiveSessionsNumber && isActiveCountShow) {
                // The counter goes up before the dialog opens, so every display counts toward the
                // limit whether or not it is clicked.
                Preferences.incrementCountShowBanner()

                BannersDialog.show(adsData, getTransaction(), object : BannersDialog.Callback() {
                    override fun onBannerClick(ads: AdsData) {
                        // A banner with isApp other than 1 opens its url in a browser, while an
                        // app banner opens the store with that url and the GOOGLE_PLAY request
                        // code.
                        if (ads.isApp != 1) {
                            Tools.openUrl(this@MainActivity, adsData.url)
                        } else {
                            Tools.openPlayMarketApp(this@MainActivity, adsData.url,
                                    ActivityRequestCode.GOOGLE_PLAY.code)
                        }
                    }
                })
            }
        }
    }

    private fun updateSectionsVisibility() {
        val appSections = Preferences.getAppSections()
        // The enabled sections come as one comma-separated string, trimmed per entry, so "a, b"
        // becomes ["a", "b"].
        val sectionNames = appSections.sections.split(",").map { it.trim() }
        // Likes and followers are enabled by these helper checks rather than by the name list.
        val isLikersEnabled = Tools.hasLiker(appSections)
        val isFollowersEnabled = Tools.hasFollowers(appSections)

        setNavItemVisible(findViewById<RelativeLayout>(R.id.rlItemGuestsNav),
                sectionNames.contains(AppSectionsName.GUESTS.getName()))
        setNavItemVisible(findViewById<RelativeLayout>(R.id.rlItemFansNav),
                sectionNames.contains(AppSectionsName.FANS.getName()))
        setNavItemVisible(findViewById<RelativeLayout>(R.id.rlItemAvowalsNav),
                sectionNames.contains(AppSectionsName.AVOWALS.getName()))
        setNavItemVisible(findViewById<RelativeLayout>(R.id.rlItemStatisticsNav),
                sectionNames.contains(AppSectionsName.STATISTICS.getName()))
        setNavItemVisible(findViewById<RelativeLayout>(R.id.rlItemFriendsNav),
                sectionNames.contains(AppSectionsName.FRIENDS.getName()))
        setNavItemVisible(findViewById<RelativeLayout>(R.id.rlItemLikesNav), isLikersEnabled)
        setNavItemVisible(findViewById<RelativeLayout>(R.id.rlItemFollowersNav), isFollowersEnabled)
        // Settings has no visibility check, so it is always kept among the selectable items.
        navViews.add(findViewById<RelativeLayout>(R.id.rlItemSettingsNav))

        // Choose default section
        val section = Preferences.getDefaultSection()
        val isLikesDefaultSection = section == DefaultSection.LIKES
        val isFollowersDefaultSection = section == DefaultSection.FOLLOWERS
        // A stored default needs replacing when it points to a section that is not enabled; for
        // example, LIKES as default while hasLiker is false sets isNeedSetup1.
        val isNeedSetup1 = isLikesDefaultSection && !isLikersEnabled
        val isNeedSetup2 = isFollowersDefaultSection && !isFollowersEnabled
        // Any other stored default is checked by mapping it to its section name and looking that
        // name up in the enabled list.
        val isNeedSetup3 = !isLikesDefaultSection && !isFollowersDefaultSection &&
            !sectionNames.contains(DefaultSection.getDefaultSection(section).getName())

        // The fallback is the guests section in the guests app and statistics in every other app
        // type.
        defaultNavId = if (isNeedSetup1 || isNeedSetup2 || isNeedSetup3) {
            getNavIdBySectionNumber(if (TYPE_APP.isGuests) DefaultSection.GUESTS
                else DefaultSection.STATISTICS)

        } else {
            getNavIdBySectionNumber(section)
        }

        // A section already chosen or restored is kept; only an unset id takes the default.
        if (currentNavId == 0) {
            currentNavId = defaultNavId
        }
    }

    private fun setNavItemVisible(view: View, isVisible: Boolean) {
        if (isVisible) {
            view.visibility = View.VISIBLE
            // Only visible items join navViews; hidden ones are set to GONE and not added here.
            navViews.add(view)

        } else {
            view.visibility = View.GONE
        }
    }

    private fun bindProfileHeader() {
        val ivAvatar = findViewById<ImageView>(R.id.ivAvatarNav)
        val loginData = Preferences.loadFbLoginData()
        // The avatar comes from the stored Facebook login data and may be passed as null when no
        // login data is stored.
        loadCircleAvatar(this, ivAvatar, loginData?.avatar)

        findViewById<TextView>(R.id.tvFullName).text = Preferences.getUserName()
        // The city row is always hidden and the address text cleared.
        findViewById<LinearLayout>(R.id.llCityNav).visibility = View.GONE
        findViewById<TextView>(R.id.tvAddress).text = ""
    }

    private fun getCurrentFragment(): BaseFragment? {
        // Returns null when the container is empty or holds a fragment that is not a BaseFragment.
        return supportFragmentManager.findFragmentById(R.id.fl_container) as? BaseFragment
    }

    /**
     * Returns true only when the current fragment implements IBackPressedCallback and reports the
     * press as consumed.
     */
    private fun handleFragmentBackPress(): Boolean {
        val fragment = getCurrentFragment() as? IBackPressedCallback
        return if (fragment != null) {
            fragment.onBackPressed()
        } else {
            false
        }
    }

    private fun openSectionByViewId(id: Int, withDelay: Boolean = true) {
        Tools.log(logTag, "openSectionByViewId($id, $withDelay)")

        // A click from the drawer closes it and waits retryDelay before swapping the fragment; an
        // internal call passes false and waits 0.
        val delay = if (withDelay) {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START)
            retryDelay

        } else 0L

        // Even with no delay the swap is posted, so it runs after the current message, not inside
        // this call.
        findViewById<DrawerLayout>(R.id.drawer).postDelayed({
            // Ids missing from this when, such as the rating and no-ads items, open nothing.
            when (id) {
                R.id.rlItemGuestsNav -> {
                    // Guests and fans share one fragment class, told apart by the person type,
                    // which also serves as the fragment tag.
                    setSection(id, SectionGuestsFragment.newInstance(IGuestPerson.Type.GUEST),
                            IGuestPerson.Type.GUEST.toString())
                }
                R.id.rlItemFansNav -> {
                    setSection(id, SectionGuestsFragment.newInstance(IGuestPerson.Type.FAN),
                            IGuestPerson.Type.FAN.toString())
                }
                R.id.rlItemAvowalsNav -> {
                    setSection(id, SectionAvowalsFragment(),
                            SectionAvowalsFragment::class.java.simpleName)
                }
                R.id.rlItemStatisticsNav -> {
                    setSection(id, SectionStatisticsFragment(),
                            SectionStatisticsFragment::class.java.simpleName)
                }
                R.id.rlItemFriendsNav -> {
                    setSection(id, SectionFriendsFragment(),
                            SectionFriendsFragment::class.java.simpleName)
                }
                R.id.rlItemLikesNav -> {
                    setSection(id, SectionLikesFragment(),
                            SectionLikesFragment::class.java.simpleName)
                }
                R.id.rlItemFollowersNav -> {
                    setSection(id, SectionFollowersFragment(),
                            SectionFollowersFragment::class.java.simpleName)
                }
                R.id.rlItemSettingsNav -> {
                    setSection(id, SectionSettingsFragment(),
                            SectionSettingsFragment::class.java.simpleName)
                }
            }
        }, delay)
    }

    private fun setSection(id: Int, fragment: BaseFragment, tag: String) {
        Tools.log(logTag, "setSection($id, $tag)")

        // currentNavId is updated before the transaction, so back handling sees the new section at
        // once.
        currentNavId = id
        title = fragment.getTitle()

        getTransaction()
                .replace(R.id.fl_container, fragment, tag)
                .commitAllowingStateLoss()

        navViews.forEach {
            // Exactly the items whose id equals the opened one are marked selected, and the rest
            // are cleared.
            it.isSelected = it.id == id
        }
    }

    private fun getNavIdBySectionNumber(n: Int): Int {
        Tools.log(logTag, "getNavIdBySectionNumber($n)")

        // Any number matched by none of these branches, GUESTS included, maps to the guests item.
        return when {
            n == DefaultSection.FANS -> R.id.rlItemFansNav
            n == DefaultSection.AVOWALS -> R.id.rlItemAvowalsNav
            n == DefaultSection.LIKES -> R.id.rlItemLikesNav
            n == DefaultSection.FOLLOWERS -> R.id.rlItemFollowersNav
            n == DefaultSection.FRIENDS -> R.id.rlItemFriendsNav
            n == DefaultSection.STATISTICS -> R.id.rlItemStatisticsNav
            else -> R.id.rlItemGuestsNav
        }
    }
    // ---------------------------------------- Dialogs ---------------------------------------- //

    private fun closeDrawer() {
        // Used by the no-ads item, which only closes the drawer.
        findViewById<DrawerLayout>(R.id.drawer).closeDrawer(GravityCompat.START)
    }

    private fun showLogoutConfirmDialog() {
        Tools.log(logTag, "showUpdateDialog()")

        // Asks for confirmation before logging out, and only OK calls presenter.logout.
        SimpleDialog.show(getTransaction(), getString(R.string.text_header_logout),
                message = getString(R.string.text_description_logout_facebook),
                btnOk = getString(R.string.btn_ok),
                btnSecond = getString(R.string.btn_cancel),
                callback = object : SimpleDialog.Callback() {
                    override fun onOk() {
                        presenter.logout()
                    }
                })
    }

    // ------------------------------------- STATIC METHODS ------------------------------------- //

    companion object
}
