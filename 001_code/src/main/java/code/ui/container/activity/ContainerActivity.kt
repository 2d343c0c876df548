/*
 * Single host activity that shows one settings or avowals fragment, chosen by an integer type
 * passed in the launch intent. open builds that intent and starts it for a result. restoreState
 * reads the type, sets up the toolbar and installs the fragment, or finishes when there is no
 * type. For types 4 and 5 the toolbar shows a coin balance, kept current by ContainerPresenter
 * calling setScore, and tapping it opens a new container with the buy fragment unless that
 * fragment is already showing.
 */
package code.ui.container.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import code.R
import code.di.PresenterComponent
import code.ui.avowals.buy.AvowalsBuyFragment
import code.ui.avowals.send.AvowalsSendFragment
import code.ui.base.BaseContract
import code.ui.base.BaseFragment
import code.ui.base.PresenterActivity
import code.ui.settings.item.banned.BannedFragment
import code.ui.settings.item.general.GeneralFragment
import code.ui.settings.item.methodPost.MethodPostFragment
import code.ui.settings.item.notifications.NotificationsFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.ActivityRequestCode

import java.io.Serializable

class ContainerActivity : PresenterActivity(), ContainerContract.View {


    companion object {

        private val settingsItemRequestCode = ActivityRequestCode.SETTINGS_ITEM_ACTIVITY.code

        fun getRequestCode(): Int {
            return settingsItemRequestCode
        }

        /**
         * @param fragmentType the type of fragment that will open.
         */
        fun open(objContext: Any, fragmentType: Int? = null,
                 typeNotification: Int? = null,
                 text: String? = null) {

            Tools.log(ContainerActivity::class.java.simpleName, "open()")

            // Both type extras are stored as Serializable values, and a null argument is stored as
            // null; getFragmentTag reads FRAGMENT_TAG back with getInt.
            val intent = Intent(Res.requireContext(), ContainerActivity::class.java)
                    .putExtra("FRAGMENT_TAG", fragmentType as Serializable?)
                    .putExtra("TEXT_NOTIFICATION", text)
                    .putExtra("TYPE_NOTIFICATION", typeNotification as Serializable?)
            Tools.startActivityForResult(objContext, intent, getRequestCode())
        }

    }

    override lateinit var presenter: ContainerPresenter

    private var scoreView: TextView? = null
    /**
     * Cached after the first read from the intent that yields a value.
     */
    private var fragmentTag: Int? = null


    override val logTag: String = ContainerActivity::class.java.simpleName

    override val layoutId: Int = shag.vmore.R.layout.frame_conteiner

    protected val containerPresenter: ContainerPresenter
        get() = presenter

    /**
     * With no intent extras the result is null and is read again on the next call; a missing or
     * null FRAGMENT_TAG in existing extras reads as 0, which selects GeneralFragment.
     */
    private fun getFragmentTag(): Int? {
        if (fragmentTag == null) {
            val extras = intent?.extras
            fragmentTag = extras?.getInt("FRAGMENT_TAG")
        }
        return fragmentTag
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        // Init toolbar and actionbar
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // With no fragment type there is nothing to show, so the activity closes itself.
        getFragmentTag()?.let {
            showFragment(tag = it)
        } ?: finish()
    }

    /**
     * Attaching the view starts ContainerPresenter's balance observation.
     */
    override fun initViews2() {
        containerPresenter.attach(this)
    }

    override fun injectComponent(component: PresenterComponent) {
        component.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Tools.log(logTag, "onCreateOptionsMenu()")
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(shag.vmore.R.menu.menu_coins, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        Tools.log(logTag, "onOptionsItemSelected()")
        return when (item?.itemId) {
            R.id.action_score -> {
                // showFragment uses the fragment's title both as its transaction tag and as the
                // activity title, so a lookup by title finds the fragment currently shown.
                val currentFragment = supportFragmentManager.findFragmentByTag(title!!.toString())
                if (currentFragment !is AvowalsBuyFragment) {
                    // Opens a second container on top that shows the buy fragment (type 5).
                    open(this, 5)
                }
                true
            }
            // The toolbar's up arrow behaves like the back key.
            android.R.id.home -> run {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        Tools.log(logTag, "onPrepareOptionsMenu()")

        val coinViewMenu = menu.findItem(R.id.action_score)

        // The balance item is visible only for types 4 and 5. A custom action view does not
        // trigger onOptionsItemSelected by itself, so its click listener forwards taps there.
        coinViewMenu?.let { menuItem ->
            if (isScoreEnabled()) {
                menuItem.isVisible = true
                (menuItem.actionView as? FrameLayout)?.also { actionView ->
                    scoreView = actionView.findViewById(R.id.tv_score_menu)
                    actionView.findViewById<ImageView>(R.id.iv_plus_view_score)
                            .setImageResource(shag.vmore.R.drawable.ic_coin)
                    setScore(Preferences.getCoinsForAvowals())
                    actionView.setOnClickListener { onOptionsItemSelected(menuItem) }
                }
            } else {
                menuItem.isVisible = false
            }
        }


        return super.onPrepareOptionsMenu(menu)
    }

    override fun getActivity(): FragmentActivity = this

    override fun showError(error: Int) {
        Tools.showToast(getString(error))
    }

    /**
     * Each fragment it shows tracks its own screen.
     */
    override fun trackScreen() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request code 10003 reaches AvowalsBuyFragment instances; other results go to the base
        // class (the fragments that started them and the presenter).
        if (requestCode == 10003) {
            supportFragmentManager
                    .fragments
                    .filter { it is AvowalsBuyFragment }
                    .forEach { it.onActivityResult(requestCode, resultCode, data) }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The fragment's title serves as its tag, so onOptionsItemSelected can find it again by the
     * activity title. Type 2 and any unknown value fall through to NotificationsFragment.
     */
    private fun showFragment(tag: Int) {
        val addFragment: BaseFragment
        // Fragment types passed in the FRAGMENT_TAG extra
        when (tag) {
            0 -> addFragment = GeneralFragment()
            1 -> addFragment = BannedFragment()
            3 -> addFragment = MethodPostFragment()
            4 -> addFragment = AvowalsSendFragment()
            5 -> addFragment = AvowalsBuyFragment()
            else -> addFragment = NotificationsFragment()
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, addFragment, addFragment.getTitle())
                .commit()
        title = addFragment.getTitle()
    }

    private fun isScoreEnabled(): Boolean = if (getFragmentTag() == 4
            || getFragmentTag() == 5
    ) {
        true
    } else {
        false
    }

    /**
     * Called by ContainerPresenter with each new balance; any exception is logged rather than
     * passed on.
     */
    override fun setScore(score: Int) {
        try {
            if (isScoreEnabled()) {
                scoreView?.text = getString(shag.vmore.R.string.pattern_balance, score)
            }
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "ERROR!!! setScore()", e)
        }
    }

    fun onIdle() {
    }
}
