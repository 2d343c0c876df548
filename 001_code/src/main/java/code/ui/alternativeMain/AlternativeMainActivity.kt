/*
 * Shows the alternative mode's screen: a toolbar and a pager with two tabs, a like fragment and a
 * mutual fragment, plus a logout item in the options menu that the presenter handles. The
 * presenter is injected through injectComponent and attached when the views are built. Opening the
 * screen is logged through Tools.trackEvent.
 */
package code.ui.alternativeMain

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem

import code.data.adapters.base.CommonFragmentPagerAdapter
import code.di.PresenterComponent
import code.ui.base.PresenterActivity
import code.ui.main.AlternativeMainContract
import code.ui.settings.item.methodPost.AlternativeLikeFragment
import code.ui.settings.item.methodPost.AlternativeMutualFragment
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName

import javax.inject.Inject

import shag.vmore.R

/**
 * The alternative mode: a tab of app users to like and a tab of the mutual likes, and a logout.
 */
class AlternativeMainActivity : PresenterActivity(), AlternativeMainContract.View {

    override val logTag: String = AlternativeMainActivity::class.java.simpleName
    override val layoutId = R.layout.fragment_tabbed_section

    @Inject
    override lateinit var presenter: AlternativeMainContract.Presenter

    override fun injectComponent(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun initViews2() {
        // The presenter is attached before the pager and its fragments are created.
        presenter.attach(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.app_name)
        val pager = findViewById<ViewPager>(R.id.pager)
        // The order in which fragments are added sets the tab order: like first, mutual second.
        pager.adapter = CommonFragmentPagerAdapter(supportFragmentManager).apply {
            addFragment(AlternativeLikeFragment())
            addFragment(AlternativeMutualFragment())
        }
        // The tabs follow the pager, so picking a tab changes the page.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The logout item is the only entry this screen adds to the menu.
        menu.add(Menu.NONE, LOGOUT_ITEM, Menu.NONE, R.string.text_header_logout)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Any item other than logout goes to the default handling, such as items added by the base
        // class.
        if (item?.itemId != LOGOUT_ITEM) return super.onOptionsItemSelected(item)
        presenter.logout()
        return true
    }

    override fun trackScreen() {
        Tools.trackEvent(application, this, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.alternativeMain)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.alternativeMain)
        })
    }

    override fun getActivity(): AppCompatActivity = this

    companion object {
        /**
         * The menu item id that onOptionsItemSelected uses to recognise logout.
         */
        private const val LOGOUT_ITEM = 1
    }
}
