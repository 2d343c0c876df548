/*
 * Drives the screen for sending avowals: a tabbed pager of item fragments sits above a
 * user-section view (`friendView`), and the fragment acts as the view for an injected presenter.
 * The presenter is attached in `setupViews`, builds the pages through `showFragments`, and
 * switches between the loading, content and empty panels through `setPosition`. Answers picked in
 * item fragments go to `presenter.sendAnswer2`; confirming in the answer dialog goes to
 * `presenter.removeAnswer`. Tab and page listeners keep the tabs and pager in step and log
 * screen-view events. An indefinite snackbar is shown when the view is restored and dismissed in
 * `onStop`.
 */
package code.ui.avowals.send

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Toast
import code.data.adapters.base.CommonFragmentPagerAdapter
import code.data.database.answer.Answer
import code.data.database.user.UserSectionWrapper
import code.di.PresenterComponent
import code.ui.avowals.send.item.AvowalsSendItemFragment
import code.ui.base.BaseFragment
import code.ui.base.PresenterFragment
import code.ui.dialogs.ChoiceMethodPostDialog
import code.ui.dialogs.LoadingDialog
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.IModelView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_avowals_send.*
import shag.vmore.R

@SuppressLint("ValidFragment")
class AvowalsSendFragment : PresenterFragment(),
        AvowalsSendContract.View,
        AvowalsSendItemFragment.OnActionListener, IModelView.Listener {

    private val TAG: String = AvowalsSendFragment::class.java.simpleName
    override val layoutId: Int = R.layout.fragment_avowals_send

    @Inject
    override lateinit var presenter: AvowalsSendContract.Presenter
    override val logTag: String get() = TAG

    private var loadingDialog: LoadingDialog? = null

    private var pagerAdapter: CommonFragmentPagerAdapter? = null

    private var toast: Toast? = null

    private var tabSelectionInProgress = false
    /**
     * Kept so `clearAnswers` can dismiss it later, because a `LENGTH_INDEFINITE` snackbar never
     * hides by itself.
     */
    private var findUsersSnackbar: Snackbar? = null

    /**
     * Starts in the loading panel (position 0). Tapping the empty panel offers a retry snackbar,
     * which resets to loading and asks the presenter to load again.
     */
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        trackScreenView()

        rlEmpty.setOnClickListener {
            confirmAction(getString(R.string.btn_retry)) {
                setPosition(0)
                presenter.load()
            }
        }

        setPosition(0)
        showSbFindUsers()
    }

    override fun onStop() {
        Tools.log(logTag, "onStop()")
        // Runs before `super.onStop()` so the indefinite search snackbar is dismissed whenever the
        // fragment stops.
        clearAnswers()
        super.onStop()
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        // Attaching here lets the presenter call back into the view methods below, such as
        // `showFragments` and `setPosition`.
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.text_avowals)
    override fun getFragmentActivity(): FragmentActivity? = activity
    override fun getActionListener(): AvowalsSendItemFragment.OnActionListener = this

    override fun onModelAction(action: Int, model: Any) {
        // Only action code 116 from `friendView`'s listener is handled; every other code is
        // ignored.
        if (action == 116) {
            presenter.submit()
        }
    }

    override fun showFragments(items: ArrayList<BaseFragment>) {
        // `!!` throws if the fragment is detached. A new adapter replaces any previous one on each
        // call.
        val activity = activity!!
        val supportFragmentManager = activity.supportFragmentManager
        pagerAdapter = CommonFragmentPagerAdapter(supportFragmentManager)
        for (fragment in items) {
            pagerAdapter?.addFragment(fragment)
        }

        tabs?.setupWithViewPager(pager)
        pager?.adapter = pagerAdapter
        tabs?.tabMode = TabLayout.MODE_SCROLLABLE
        // Selecting a tab moves the pager to it and refreshes the question text. Swiping the pager
        // selects the matching tab through `selectTab`.
        tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    pager?.setCurrentItem(it.position, true)
                    refreshList()
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
        })

        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
    }

    override fun setLoadingAction(loading: Boolean, textAction: (() -> (Unit))?) {
        // When `textAction` is given, the dialog gets a cancel callback that runs it. The current
        // instance is passed to `LoadingDialog.show` and the returned dialog is stored; passing
        // false dismisses it.
        if (loading) {
            loadingDialog = if (textAction != null) {
                LoadingDialog.show(loadingDialog, beginChildTransaction(), "", object : LoadingDialog.Companion.Callback {
                    override fun onCancelled() {
                        textAction()
                    }
                })
            } else {
                LoadingDialog.show(loadingDialog, beginChildTransaction(), null, null)
            }
        } else {
            LoadingDialog.dismissDialog(loadingDialog)
        }
    }

    override fun setLoading2(show: Boolean) {
        friendView.setLoading(show)
    }

    override fun showUserSection(model: UserSectionWrapper?) {
        friendView.model = model
        friendView.listener = this
        setLoading2(false)
    }

    override fun getUserSection(): UserSectionWrapper? {
        return friendView.model
    }

    override fun setItemEnabled(textId: Int, enabled: Boolean) {
        // The string is only shown as a toast; `enabled` is passed straight to `Tools.showToast`.
        val text = getString(textId)
        Tools.showToast(text, enabled)
    }

    override fun showAnswer(answer: Answer) {
        // OK removes the answer via the presenter. Both the second button and the trailing lambda
        // show the `cancel_send_answer` toast.
        ChoiceMethodPostDialog.show(beginChildTransaction(), object : ChoiceMethodPostDialog.Callback() {
            override fun onOkClick() {
                presenter.removeAnswer(answer)
            }

            override fun onSecondClick() {
                setItemEnabled(R.string.cancel_send_answer, true)
            }

        }, {
            setItemEnabled(R.string.cancel_send_answer, true)
        })
    }

    override fun showMessage(time: String) {
        // Cancels the previous toast so repeated calls show only the latest time instead of
        // queuing.
        toast?.cancel()
        toast = Toast.makeText(activity, getString(R.string.text_time_before_send_answer, time), Toast.LENGTH_SHORT)
        toast?.show()
    }

    override fun onAnswerSelected(answer: Answer) {
        presenter.sendAnswer2(answer)
    }

    /**
     * Position 0 shows loading, 1 shows content, and any other value (for example 2 or -1) shows
     * the empty panel. It returns early when the fragment is not added, before touching the
     * synthetic views.
     */
    override fun setPosition(position: Int) {
        Tools.log(logTag, "changeStateData(${position.toString()})")
        if (!isAdded) return

        when (position) {
            0 -> {
                rlLoading.visibility = View.VISIBLE
                llContent.visibility = View.GONE
                rlEmpty.visibility = View.GONE
            }
            1 -> {
                llContent.visibility = View.VISIBLE
                rlLoading.visibility = View.GONE
                rlEmpty.visibility = View.GONE
            }
            else -> {
                rlEmpty.visibility = View.VISIBLE
                llContent.visibility = View.GONE
                rlLoading.visibility = View.GONE
            }
        }
    }

    private fun trackScreenView() {
        // The screen name is sent as both `screenName` and `label`.
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.sendAvowals)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.sendAvowals)
        })
    }

    override fun refreshList() {
        // Tab positions are zero-based but the presenter is asked with +1, so the first tab
        // requests title 1. Nothing changes while `friendView.loadingType` is true.
        if (!friendView.loadingType) {
            friendView.setQuestion(presenter.getAnswerTitle(tabs.selectedTabPosition + 1))
        }
    }

    override fun confirmAction(text: String, callback: () -> Unit): Boolean {
        // Returns true only when the snackbar was shown. The callback runs only if the user taps
        // its retry action.
        if (view != null && isAdded) {
            Snackbar.make(view!!, text, Snackbar.LENGTH_LONG)
                    .setAction(R.string.btn_retry) {
                        callback()
                    }.show()
            return true
        }
        return false
    }

    private fun showSbFindUsers() {
        Tools.logE(logTag, "showSbFindUsers()")

        // Skipped when there is no view or the fragment is not added, so no snackbar is stored.
        if (view == null || !isAdded) return
        findUsersSnackbar = Snackbar.make(view!!, getString(R.string.label_sb_search_start_users), Snackbar.LENGTH_INDEFINITE)
        findUsersSnackbar?.show()
    }

    override fun clearAnswers() {
        findUsersSnackbar?.dismiss()
    }

    /**
     * Selects the tab for the pager page, then logs an open event. The page title is used as the
     * screen name, falling back to "<sendAvowals> tab <position>", such as tab 3. Any Throwable
     * from the title lookup or tracking, including `requireActivity` on a detached fragment, is
     * caught here.
     */
    private fun selectTab(position: Int) {
        tabSelectionInProgress = true
        val tab = tabs?.getTabAt(position)

        tab?.select()

        tabSelectionInProgress = false
        try {
            val pagerAdapter = pagerAdapter
            var screenName = pagerAdapter?.getPageTitle(position)?.toString()

            if (screenName == null) {
                screenName = ScreenName.instance.sendAvowals + " tab " + position
            }

            Tools.trackEvent(requireActivity().application, requireActivity(), Action.instance.openAction, Bundle().apply {
                putString("screenName", screenName)
                putString("category", Category.instance.screen)
                putString("label", screenName)
            })
        } catch (ex: Throwable) {
        }

    }
}
