/*
 * A list page that shows the user's own order card, accepts a pasted link and turns order requests
 * into presenter calls or dialogs. The injected presenter is attached in setupViews and then
 * drives the page through the contract callbacks, while the click handlers set up in
 * onViewRestored call back into it. An order starts in a CreateOrderDialog whose result comes back
 * through onModelAction. There the requested amount is checked against the stored coin balance
 * before makeOrder runs or the not-enough dialog appears. The parent section, held as likesView,
 * gets balance updates and tab switches, and orderDialog keeps the open order dialog so it can be
 * cancelled later.
 */
package code.ui.main.section.followers.item.content

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import code.data.CreateOrderRequest
import code.data.Orderable
import code.data.UserOrderData
import code.data.adapters.order.user.UserItemInfo
import code.di.PresenterComponent
import code.ui.base.BaseListFragment
import code.ui.dialogs.CreateOrderDialog
import code.ui.dialogs.SimpleDialog
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.ActivityRequestCode
import code.utils.consts.Category
import code.utils.consts.Label
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.IModelView
import code.utils.interfaces.TabView
import code.utils.loadImageSimple
import eu.davidea.flexibleadapter.items.IFlexible
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_content_followers.*
import shag.vmore.R

@SuppressLint( "ValidFragment")
class FollowersContentFragment : BaseListFragment<IFlexible<*>>(), FollowersContentContract.View, TabView {

    /**
     * Computed once from the class's simple name and returned by logTag for every log and crash
     * report here.
     */
    private val tag = FollowersContentFragment::class.java.simpleName

    @Inject override lateinit var presenter: FollowersContentContract.Presenter
    override val layoutId = R.layout.fragment_content_followers

    override val logTag: String get() = tag


    /**
     * Reassigned by each showUserOrderInfo call and cancelled on detach or when an order request
     * comes back.
     */
    private var orderDialog: Dialog? = null
    /**
     * Set by newInstance or taken from the parent in onAttach; while null, balance updates and tab
     * switches are skipped without error.
     */
    private var likesView: ILikesView? = null

    override fun onViewRestored(view: View, savedViewState: Bundle?) {
        super.onViewRestored(view, savedViewState)
        // Any throwable while wiring listeners is logged under the "initView()" label instead of
        // crashing the page.
        try {
            follow_me_btn?.setOnClickListener {
                showUserOrderInfo(presenter.userOrder)
            }
            (contentSwipe)?.setOnRefreshListener {
                presenter.loadContent()
            }

            (llContentLinkEnter)?.setOnClickListener {
                // Surrounding spaces are trimmed, so "  abc " sends "abc" and input made only of
                // spaces sends nothing.
                val link = contentLinkInput.text.toString().trim()
                if (link.isNotEmpty()) {
                    presenter.addUserFriend(link)
                }
            }
            (contentLinkInput)?.setOnClickListener {
                // A tap replaces the field's text with whatever Tools.pasteText returns for the
                // current activity.
                contentLinkInput.text = Tools.pasteText(this.activity)
            }
            (contentLinkClear)?.setOnClickListener {
                contentLinkInput.text = ""
            }
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "initView()", e)
        }
    }

    //LIFECYCLE
    override fun onDetach() {
        super.onDetach()
        // Closes an order dialog that is still showing once the fragment leaves its activity.
        orderDialog?.cancel()
    }

    //INIT
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (likesView == null) likesView = parentFragment as? ILikesView
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }



    companion object {
        fun newInstance(listener: ILikesView): FollowersContentFragment {
            val fragment = FollowersContentFragment()
            // The listener is set on the field, not stored in arguments, so it does not survive
            // recreation.
            fragment.likesView = listener
            return fragment
        }
    }

    //VIEW
    override fun setupViews() {
        // Attach comes first so the presenter has a view to report to when reloadContent answers.
        presenter.attach(this)
        presenter.reloadContent()
    }

    override fun enableControls(enable: Boolean, showMessage: Int) {
        // 99 toggles the full-screen loader, anything else the swipe refresh indicator
        if (showMessage == 99) {
            contentLoading.visibility = if (enable) View.GONE else View.VISIBLE
        } else {
            contentSwipe.isRefreshing = !enable
        }
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onShow() {
        Tools.log(logTag, "onShow()")
        try {
            trackScreen()
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR onShow()" , e)
        }
    }

    private fun trackScreen() {
        val params = Bundle()
        params.putString("screenName", ScreenName.instance.followersContent)
        params.putString("category", Category.instance.screen)
        params.putString("label", ScreenName.instance.followersContent)
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, params)
    }

    //CALLBACKS
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Coming back from the web browser request reloads content whatever the result code; other
        // requests go to the base class.
        if (requestCode == ActivityRequestCode.WEB_BROWSER.code) {
            presenter.loadContent()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showUserOrder(data: UserOrderData) {
        try {
            // activity!! throws when the fragment is detached, and the catch below then only logs
            // it.
            loadImageSimple(activity!!, data.picture, content_avatar_img)
            user_name.text = data.message
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR showUserData()", e)
        }
    }

    override fun showPrice(price: Double?) {
        // Only a non-negative price reaches the balance, so null or -1 skips it, but the input is
        // cleared and the confirmation shown either way.
        if (price != null && price >= 0) {
            likesView?.let {
                it.showBalance(price)
            }
        }
        contentLinkInput.text = ""
        try {
            // The snackbar's action switches the parent to tab 2; if building it throws, the same
            // text goes through showMessage instead.
            Snackbar.make(this.activity!!.findViewById(android.R.id.content), getString(R.string.order_created), Snackbar.LENGTH_LONG)
                    .setAction(R.string.move) {
                        likesView?.selectTab(2)
                    }
                    .show()
        } catch (e: Throwable) {
            showMessage(getString(R.string.order_created))
        }
    }

    override fun showNotEnoughLikesDialog(tryAction: (() -> (Unit))?) {
        var title = getString(R.string.text_header_not_enough_likes_dialog)
        var description = getString(R.string.text_not_enough_likes_dialog)
        var btnYes = getString(R.string.text_btn_ok_not_enough_likes_dialog)
        var btnNo = getString(R.string.text_btn_second_not_enough_likes_dialog)

        // OK switches the parent to tab 3 and the second button to tab 1; tryAction is handed on
        // to SimpleDialog unchanged.
        SimpleDialog.show(beginChildTransaction(), title, description, btnYes, btnNo, object: SimpleDialog.Callback() {
            override fun onOk() {
                likesView?.selectTab(3)
            }

            override fun onSecond() {
                likesView?.selectTab(1)
            }
        }, tryAction)
    }

    override fun showOrderDialog(orderable: Orderable, freeLikes: Int?) {
        var description = getString(R.string.text_description_account_private_dialog_followers)
        var btnYes = getString(R.string.btn_ok)
        var btnNo = getString(R.string.btn_cancel)

        // OK passes the order and free likes to presenter.cancelOrder. The second button shows a
        // retry snackbar whose action reopens this same dialog, so the user can go round again.
        SimpleDialog.show(beginChildTransaction(), "", description, btnYes, btnNo, object: SimpleDialog.Callback() {
            override fun onOk() {
                try {
                    presenter.cancelOrder(orderable, freeLikes)
                } catch (e: Throwable) {
                    Tools.logCrash(logTag, "ERROR!! showChangeAccountPrivateDialog($orderable, $freeLikes)" , e)
                }
            }

            override fun onSecond() {
                showOrderConfirmDialog(orderable, freeLikes,R.string.message_error_and_retry) {
                    showOrderDialog(orderable, freeLikes)
                }
            }
        }, gaScreenName = Label.privateAccountDialog())
    }

    override fun showUserOrderInfo(profile: UserOrderData) {
        try {
            contentLinkInput.text = ""
            // The fragment itself is the listener, so the dialog's results come back through
            // onModelAction.
            orderDialog = CreateOrderDialog.createDialog(this.activity!!, this as IModelView.Listener, UserItemInfo(profile), profile)
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "showOrderDialog()", e)
        }
    }

    override fun showOrderConfirmDialog(orderable: Orderable, freeLikes: Int?, messageId: Int, tryAction:(() -> (Unit))?) {
        try {
            Snackbar.make(this.activity!!.findViewById(android.R.id.content), getString(messageId), Snackbar.LENGTH_LONG)
                    .setAction(R.string.btn_retry) {
                        tryAction?.invoke()
                    }
                    .show()
        } catch (e: Throwable) {
            // Used when the snackbar cannot be built, for example when activity is null, so the
            // user still gets feedback.
            Tools.showToast(getString(R.string.text_cancel_change_account_private_dialog), false)
        }
    }

    override fun showToast(text: String) {
        Tools.showToast(text, false)
    }

    override fun onModelAction(code: Int, model: Any) {
        Tools.log("onModelAction", "code = " + code)
        // 124: order creation requested from the order dialog
        if (code == 124) {
            var createOrderRequest = model as CreateOrderRequest
            var coins = Preferences.getCoinsForFollowers()
            // Elvis binds tighter than <=, so the amount is compared with the balance as an Int,
            // and a missing balance counts as 0. For example, an amount of 50 against a balance of
            // 30 leads to the not-enough dialog, and with no balance any positive amount does.
            if (createOrderRequest.amount <= coins?.toInt() ?: 0) {
                // The order dialog is closed on both branches before the next step runs.
                orderDialog?.cancel()
                presenter.makeOrder(createOrderRequest.orderable, createOrderRequest.amount)
            } else {
                orderDialog?.cancel()
                // The retry action reopens the order dialog only when the orderable is a
                // UserOrderData; for any other type it does nothing.
                showNotEnoughLikesDialog {
                    var order = createOrderRequest.orderable
                    if (order is UserOrderData) {
                        showUserOrderInfo(order)
                    }
                }
            }
        }
    }
}
