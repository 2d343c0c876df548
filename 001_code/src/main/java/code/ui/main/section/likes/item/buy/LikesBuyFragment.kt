/*
 * Shows a tab page listing purchasable like packages and hands loading and billing to an injected
 * presenter, which reports back through the view methods. Options load when the page is shown with
 * an empty list or when the user swipes to refresh, and the presenter passes them to showItems.
 * Tapping buy goes through onModelAction to consumePurchase. Activity results are forwarded to the
 * presenter's billing helper. Purchase outcomes then close the shared loading dialog and show a
 * toast or a retry dialog, which is guarded by the paused flag.
 */
package code.ui.main.section.likes.item.buy

import android.annotation.SuppressLint
import android.app.Activity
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
import code.ui.base.BaseContract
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

@SuppressLint("ValidFragment")
class LikesBuyFragment : BaseListFragment<IFlexible<*>>(), LikesBuyContract.View, TabView {

    companion object {
        /**
         * The listener is set on the instance and not stored in the arguments, so a fragment the
         * system recreates has no listener until onAttach sets it.
         */
        fun newInstance(listener: ILikesView): LikesBuyFragment {
            val fragment = LikesBuyFragment()
            fragment.listener = listener
            return fragment
        }
    }

    override lateinit var presenter: LikesBuyContract.Presenter
    /**
     * It is nullable and only used for requestBalance after a swipe refresh, so a missing listener
     * skips the balance request without failing.
     */
    private var listener: ILikesView? = null
    private val tag = LikesBuyFragment::class.java.simpleName
    private var paused: Boolean = false

    /**
     * This is the one loading dialog instance; show replaces it and dismissDialog hides it, so
     * each result callback dismisses it before showing feedback.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Gets presenter.
     *
     * @return the presenter
     */

    fun getViewContext(): Context? {
        return getViewActivity()
    }

    fun getViewActivity(): FragmentActivity? {
        return activity
    }

    override val logTag: String get() = tag

    override fun getEmptyMessage() = shag.vmore.R.string.label_empty_list_offers_item_buy

    override fun getTitle(): String = ""

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        paused = false
        val swipeView = view.findViewById<SwipeRefreshLayout?>(R.id.swipe)
        // A swipe reloads the offers and also asks the owning section to refresh the balance.
        swipeView?.setOnRefreshListener { presenter.loadBuyOptions()
            listener?.requestBalance() }
        view.findViewById<NoListDataView>(R.id.listNoData)
                .setEmptyMessageText(Res.getString(shag.vmore.R.string.label_empty_list_offers_item_buy))
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Recreated by the system, the page gets its listener back from the section that holds it.
        if (listener == null) listener = parentFragment as? ILikesView
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        // presenter is lateinit, so inject must have run before this call or accessing it throws
        // UninitializedPropertyAccessException.
        presenter.attach(this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return SmoothScrollLinearLayoutManager(activity)
    }

    /**
     * startId is ignored; the refresh spinner runs exactly while controls are disabled, so
     * enable=false shows it and enable=true hides it.
     */
    override fun enableControls(enable: Boolean, startId: Int) {
        val activeView = view?.findViewById<SwipeRefreshLayout?>(R.id.swipe)
        if (activeView != null) {
            activeView.isRefreshing = !enable
        }
    }

    override fun onShow() {
        Tools.log(logTag, "onShow()")
        try {
            // Offers are fetched only when an adapter exists and holds no items, so returning to a
            // filled tab does not reload; a Throwable from the load or tracking is logged rather
            // than thrown.
            if (adapter != null) {
                if (adapter!!.isEmpty()) {
                    presenter.loadBuyOptions()
                }
            }
            trackScreen()
        } catch (e: Throwable) {
            Tools.logCrash(logTag, "!!ERROR onShow()", e)
        }

    }

    private fun trackScreen() {
        val application = activity?.application
        val activity: Activity? = this.activity
        val action = Action.instance.openAction
        val params = Bundle()
        // screenName and label both carry the likesBuy screen name, and category marks the event
        // as a screen view.
        params.putString("screenName", ScreenName.instance.likesBuy)
        params.putString("category", Category.instance.screen)
        params.putString("label", ScreenName.instance.likesBuy)

        Tools.trackEvent(application, activity, action, params)
    }

    override fun onModelAction(positionStart: Int, item: Any) {
        // 113 is the buy action of a list item
        if (positionStart == 113) {
            // The cast throws ClassCastException if the buy action comes from an item that is not
            // a BuyOptionMoney.
            val option = item as BuyOptionMoney
            // If the no-ads offer is chosen while a no-ads subscription is already recorded, an
            // information dialog is shown instead of starting a purchase.
            if (option.storeId == "shag.vmore.pay.subscription_no_ads.offer_1" && Preferences.hasNoAdsSubscription()) {
                showNoAdsDialog()
            } else {
                presenter.consumePurchase(option.storeId)
            }
        }
    }

    override fun showItems(offers: List<IFlexible<*>>) {
        // Passing offers.size gives the base list the full count, so the whole list is shown at
        // once.
        showItems(offers.toMutableList(), offers.size)
    }

    override fun showError(error: String) {
        handler.sendEmptyMessage(0)
        Tools.showToast(error, false)
        showError2(error)
    }

    override fun onDetach() {
        super.onDetach()
        paused = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with the likes purchase request code skip the base handler, but every result,
        // whatever its code, still goes to the billing helper below.
        if (requestCode != ActivityRequestCode.PURCHASE_LIKES.code) {
            super.onActivityResult(requestCode, resultCode, data)
        }
        try {
            val billingHelper = presenter.billingHelper
            billingHelper?.handleActivityResult(requestCode, resultCode, data)
        } catch (e: Throwable) {
            // Billing failures are logged under the parser's tag and do not reach the caller.
            Tools.logCrash(Parser.TAG, "onActivityResult()", e)
        }
    }

    override fun showLoadingDialog(show: Boolean, stopButtonClick: (() -> Unit)?) {
        if (show) {
            // A Callback is attached only when a stop action is given, so without one the dialog
            // has no cancel hook.
            loadingDialog = if (stopButtonClick != null) LoadingDialog.show(loadingDialog,
                    beginChildTransaction(), "", object : LoadingDialog.Companion.Callback {
                override fun onCancelled() {
                    stopButtonClick()
                }
            }) else LoadingDialog.show(loadingDialog, beginChildTransaction(), "", null)
        } else {
            LoadingDialog.dismissDialog(loadingDialog)
        }
    }

    override fun updateCounter(textResId: Int, isLong: Boolean) {
        val title = getString(textResId)
        Tools.showToast(title, isLong)
    }

    override fun showMessage(message: String?) {
        LoadingDialog.dismissDialog(loadingDialog)
        showToast(message)
    }

    override fun showPurchaseDetails(purchase: Purchase, productId: String?, skuDetails: Any?) {
        LoadingDialog.dismissDialog(loadingDialog)
        try {
            // If the success message or purchaseItem throws, the catch passes productId as the
            // error to showPurchaseResult. For example, with productId "x" this shows the retry
            // dialog, and choosing retry calls consumePurchase("x").
            val message = getString(shag.vmore.R.string.message_success_pay)
            Tools.showToast(message, true)

            presenter.purchaseItem(purchase, productId)
        } catch (ignored: Exception) {
            showPurchaseResult(purchase, productId)
        }

    }

    override fun showPurchaseResult(purchase: Purchase, error: String?) {
        LoadingDialog.dismissDialog(loadingDialog)
        // A non-null error is treated as a product id and opens the retry dialog; a null error
        // only shows the generic buy-failed toast.
        if (error != null) {
            showToast(error)
        } else {
            val message = getString(shag.vmore.R.string.text_error_buy_likes_dialog)
            Tools.showToast(message, true)
        }
    }

    /**
     * Despite its name, this shows an error dialog with retry and cancel buttons. Retry restarts
     * consumePurchase for the given product, and a null product makes retry do nothing.
     */
    override fun showToast(product: String?) {
        try {
            // paused is set on detach and cleared on restore, so no dialog is committed through
            // beginChildTransaction() while detached; other failures are swallowed.
            if (!paused) {
                // The description only labels the dialog for analytics as a failed likes purchase;
                // the user sees the resource strings.
                val description = Label.purchaseFailed() + " " + Label.likesBuy()
                SimpleDialog.show(beginChildTransaction(), getString(shag.vmore.R.string.text_error), getString(shag.vmore.R.string.text_error_buy_likes_dialog),
                        getString(shag.vmore.R.string.btn_retry), getString(shag.vmore.R.string.btn_cancel),
                        object : SimpleDialog.Callback() {
                            override fun onOk() {
                                product?.let { presenter.consumePurchase(it) }
                            }
                        }, gaScreenName = description)
            }
        } catch (ignored: Throwable) {
        }

    }

    private fun showNoAdsDialog() {
        val warning = getString(shag.vmore.R.string.title_no_ads_dialog)
        val message = getString(shag.vmore.R.string.text_message_no_ads_dialog)
        val okBtn = getString(shag.vmore.R.string.btn_ok)
        // The empty negative text and null callback leave OK as the only button, and pressing it
        // triggers no action.
        SimpleDialog.show(beginChildTransaction(), warning, message, okBtn, "",
                null)
    }
}
