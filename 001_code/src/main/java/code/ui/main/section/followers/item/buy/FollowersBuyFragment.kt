/*
 * Shows one tab page with a refreshable list of paid follower offers, and passes each tapped offer
 * to the injected presenter to buy. The presenter is attached in setupViews. It loads data on
 * pull-to-refresh, or when the page is shown while the adapter is empty. It then calls back
 * through the View contract to fill the list, drive the refresh spinner and show loading, success
 * or error feedback. Billing results from onActivityResult go to the presenter's billing helper,
 * and a paused flag keeps the retry dialog hidden while the fragment is detached.
 */
package code.ui.main.section.followers.item.buy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import code.R
import code.billing.Purchase
import code.data.adapters.avowals.buy.BuyOptionMoney
import code.di.PresenterComponent
import code.network.parser.Parser
import code.ui.base.BaseListFragment
import code.ui.dialogs.LoadingDialog
import code.ui.dialogs.SimpleDialog
import code.ui.widget.NoListDataView
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.ActivityRequestCode
import code.utils.consts.Category
import code.utils.consts.Label
import code.utils.consts.ScreenName
import code.utils.interfaces.ILikesView
import code.utils.interfaces.TabView

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible

import javax.inject.Inject

@SuppressLint("ValidFragment")
class FollowersBuyFragment : BaseListFragment<IFlexible<*>>(),
        FollowersBuyContract.View, TabView {

    override val logTag = FollowersBuyFragment::class.java.simpleName


    /**
     * Returns the host activity, so it is null whenever the fragment is not attached.
     */
    override fun getContext(): Context? = getViewActivity()

    companion object {

        // The listener is held in a plain field, not in the arguments bundle, so an instance
        // rebuilt through the no-arg constructor starts with it null.
        fun newInstance(like: ILikesView): FollowersBuyFragment {
            val frag = FollowersBuyFragment()
            frag.likesView = like
            return frag
        }

    }

    /**
     * Asked to refresh the balance on each pull-to-refresh; while it is null the ?. call skips
     * that step.
     */
    private var likesView: ILikesView? = null

    @Inject
    override lateinit var presenter: FollowersBuyContract.Presenter

    /**
     * Cleared when the view is restored and set in onDetach; showToast checks it before opening
     * its dialog.
     */
    private var paused = false

    override fun getTitle(): String = ""

    override fun onViewRestored(v: View, savedInstanceState: Bundle?) {
        super.onViewRestored(v, savedInstanceState)

        paused = false

        //set pull to refresh
        (findViewCached(R.id.swipe) as SwipeRefreshLayout?)?.let {
            // A pull reloads both the offer list and the balance held by likesView.
            it.setOnRefreshListener {
                presenter.loadData()
                likesView?.requestBalance()
            }
        }
        //set data view
        (findViewCached(R.id.listNoData) as NoListDataView).setEmptyMessageText(Res.getString(shag.vmore.R.string.label_empty_list_offers_item_buy))
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (likesView == null) likesView = parentFragment as? ILikesView
    }

    override fun inject(component: PresenterComponent) {
        component.inject(this)
    }

    override fun setupViews() {
        // Connects the presenter to this view so its callbacks reach the methods below.
        presenter?.attach(this)
    }

    override fun getEmptyMessage() = shag.vmore.R.string.label_empty_list_offers_item_buy

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return SmoothScrollLinearLayoutManager(activity)
    }

    /**
     * The second argument is unused; enable false starts the spinner and enable true stops it, so
     * the presenter's disable/enable pair brackets each load.
     */
    override fun enableControls(enable: Boolean, i: Int) {
        val swipeRefreshLayout = findViewCached(R.id.swipe) as SwipeRefreshLayout?
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(!enable)
        }
    }

    override fun onShow() {
        Tools.log(logTag, "onShow()")
        try {
            // Loads only when the list is empty, so returning to a filled tab keeps its items; a
            // null adapter also skips loading, because null == true is false. Failures here,
            // including from tracking, are logged rather than thrown.
            if (adapter?.isEmpty == true) presenter.loadData()
            trackScreen()
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR onShow()", e)
        }
    }

    /**
     * track screen show event in analytics
     */
    private fun trackScreen() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.followersBuy)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.followersBuy)
        })
    }

    /**
     * Only view type 113 starts a purchase; other types are ignored. For the no-ads offer, an
     * active subscription shows the explanation dialog instead of buying again, and any other id
     * goes straight to the presenter.
     */
    override fun onModelAction(viewType: Int, model: Any) {
        when (viewType) {
            113 -> {
                val item = model as BuyOptionMoney
                if (item.storeId == "shag.vmore.pay.subscription_no_ads.offer_1")
                    if (Preferences.hasNoAdsSubscription()) showNoAdsDialog() else presenter?.buyItem(item.storeId)
                else presenter?.buyItem(item.storeId)
            }
        }
    }

    override fun showItems(items: List<IFlexible<*>>) {
        showItems(items.toMutableList(), items.size)
    }

    override fun showMessage(text: String) {
        // The text is shown both as a short toast and through showError2.
        handler.sendEmptyMessage(0)
        Tools.showToast(text, false)
        showError2(text)
    }

    override fun onDetach() {
        super.onDetach()
        paused = true
    }

    fun getViewActivity(): FragmentActivity? {
        return activity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes other than the purchase code also go to the superclass, but every code is then
        // handed to the billing helper, and its exceptions are only logged.
        if (requestCode != ActivityRequestCode.PURCHASE_FOLLOWERS.code) super.onActivityResult(requestCode, resultCode, data)

        try {
            val billingHelper = presenter?.billingHelper
            billingHelper?.handleActivityResult(requestCode, resultCode, data)
        } catch (e: Throwable) {
            Tools.logCrash(Parser.TAG, "onActivityResult()", e)
        }

    }

    private var loadingDialog: LoadingDialog? = null
    /**
     * The previous dialog reference is passed back into show each time; when a callback is given,
     * cancelling the dialog runs it. Hiding dismisses the dialog but keeps the field, which the
     * next show receives.
     */
    override fun showLoadingDialog(show: Boolean, callback: (() -> Unit)?) {
        if (show) {
            if (callback != null) {
                loadingDialog = LoadingDialog.show(loadingDialog, beginChildTransaction(), "", object : LoadingDialog.Companion.Callback {
                    override fun onCancelled() {
                        callback.invoke()
                    }
                })
            } else {
                loadingDialog = LoadingDialog.show(loadingDialog, beginChildTransaction(), "", null)
            }
        } else {
            LoadingDialog.dismissDialog(loadingDialog)
        }
    }

    override fun setItemChecked(messageId: Int, isLong: Boolean) {
        Tools.showToast(getString(messageId), isLong)
    }

    /**
     * Dismisses any loading dialog, then goes through showToast, which opens the retry dialog
     * instead of a toast.
     */
    override fun showError(text: String?) {
        LoadingDialog.dismissDialog(loadingDialog)
        showToast(text)
    }

    /**
     * getString throws when the fragment is not attached; in that case the result falls back to
     * onPurchaseResult with the same message.
     */
    override fun onPurchaseResultWithTag(purchase: Purchase, message: String?, tag: Any?) {
        LoadingDialog.dismissDialog(loadingDialog)
        try {
            val payText = getString(shag.vmore.R.string.message_success_pay)
            // The presenter calls this once the backend has taken the purchase, so it is not sent again.
            Tools.showToast(payText, true)
        } catch (ignored: Exception) {
            onPurchaseResult(purchase, message)
        }
    }

    /**
     * A non-null message opens the retry dialog through showToast; a null message gives a long
     * error toast instead.
     */
    override fun onPurchaseResult(purchase: Purchase, message: String?) {
        LoadingDialog.dismissDialog(loadingDialog)
        if (message != null) {
            showToast(message)
        } else {
            Tools.showToast(getString(shag.vmore.R.string.text_error_buy_likes_dialog), true)
        }
    }

    /**
     * Despite its name, this opens an error dialog with fixed texts and does not display message.
     * Pressing OK calls buyItem with message as the id. Nothing is shown while paused, and any
     * exception is swallowed.
     */
    override fun showToast(message: String?) {
        try {
            if (!paused) {
                SimpleDialog.show(beginChildTransaction(), getString(shag.vmore.R.string.text_error), getString(shag.vmore.R.string.text_error_buy_likes_dialog),
                        getString(shag.vmore.R.string.btn_retry), getString(shag.vmore.R.string.btn_cancel), object : SimpleDialog.Callback() {
                    override fun onOk() {
                        presenter.buyItem(message)
                    }
                }, gaScreenName = Label.instance.getPrefix() + " " + Label.instance.getSuffix())
            }
        } catch (e: Throwable) {
        }

    }

    // dialog shown when the no-ads subscription is already active
    private fun showNoAdsDialog() {
        // No callback is passed, so closing this dialog starts no purchase.
        val title = getString(shag.vmore.R.string.title_no_ads_dialog)
        val content = getString(shag.vmore.R.string.text_message_no_ads_dialog)
        val positive = getString(shag.vmore.R.string.btn_ok)
        SimpleDialog.show(beginChildTransaction(), title, content, positive, "", null)
    }

}
