/*
 * Displays purchasable coin options as a list and routes purchase flows between list items, an
 * injected presenter and the billing helper. The fragment hands itself to the presenter in
 * setupViews, and the presenter then drives the view methods that show items, loading state,
 * success toasts and error dialogs. Item clicks arrive through onModelAction, billing activity
 * results go to the presenter's billing helper, and pull-to-refresh asks the presenter to restore
 * purchases. Error reporting uses three integer modes that choose which dialog or toast appears.
 */
package code.ui.avowals.buy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.content.Context
import android.view.View
import code.R
import code.billing.Purchase
import code.data.adapters.avowals.buy.BuyOptionMoney
import code.data.adapters.avowals.buy.BuyOptionMoneyInfo
import code.di.PresenterComponent
import code.network.parser.Parser
import code.ui.base.BaseListFragment
import code.ui.dialogs.LoadingDialog
import code.ui.dialogs.SimpleDialog
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.IModelView
import eu.davidea.flexibleadapter.items.IFlexible
import javax.inject.Inject

@SuppressLint("ValidFragment")
class AvowalsBuyFragment : BaseListFragment<IFlexible<*>>(), AvowalsBuyContract.View, IModelView.Listener {
    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    override fun getContext(): Context? = fragmentActivity

    @Inject
    override lateinit var presenter: AvowalsBuyContract.Presenter

    private var loadingDialog: LoadingDialog? = null

    private val TAG: String = AvowalsBuyFragment::class.java.simpleName
    override val logTag: String get() = TAG

    /**
     * Wires pull-to-refresh to restoring purchases and logs a screen-open event each time the view
     * is restored.
     */
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.restorePurchases()
            }
        })
        trackScreen()
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String {
        return Res.getString(shag.vmore.R.string.title_pay_coins)
    }

    override fun onModelAction(what: Int, model: Any) {
        when (what) {
            // The loading dialog is shown before the purchase starts; the product id is null when
            // the model is not a BuyOptionMoney.
            113 -> {
                showLoadingDialog(true, null)
                presenter.purchaseProduct((model as? BuyOptionMoney)?.storeId)
            }

            // Action 114: an enabled option makes the presenter dispose; a disabled one only shows
            // the disabled-message toast through setItemEnabled with false.
            114 -> {
                if ((model as? BuyOptionMoney)?.enable == true) {
                    presenter.dispose()
                } else {
                    setItemEnabled(shag.vmore.R.string.label_play_video_item_buy_coins_disable, false)
                }
            }
        }
    }

    val fragmentActivity: FragmentActivity? get() = activity

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var handled = false
        try {
            // The !! throws when the billing helper is null; that exception is caught and logged
            // like any other, leaving handled false.
            handled = presenter.billingHelper!!.handleActivityResult(requestCode, resultCode, data)
        } catch (e: Throwable) {
            Tools.logCrash(Parser.TAG, "onActivityResult()", e)
        }
        // The superclass sees the result only when a helper exists and did not claim it; with a
        // null helper the result is dropped.
        if (presenter.billingHelper != null && !handled) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The previous dialog instance is passed to LoadingDialog.show and replaced by its result;
     * when state is given, cancelling the dialog invokes it.
     */
    override fun showLoadingDialog(show: Boolean, state: (() -> Unit)?) {
        if (show) {
            loadingDialog = if (state != null)
                LoadingDialog.show(loadingDialog, beginChildTransaction(), "", object : LoadingDialog.Companion.Callback {
                    override fun onCancelled() {
                        state.invoke()
                    }
                })
            else
                LoadingDialog.show(loadingDialog, beginChildTransaction(), "", null)
        } else {
            LoadingDialog.dismissDialog(loadingDialog)
        }
    }

    override fun showItems(options: List<IFlexible<*>>) {
        // Passes a mutable copy and the option count to the base list implementation.
        showItems(options.toMutableList(), options.size)
    }

    override fun setItemEnabled(textId: Int, enabled: Boolean) {
        // The enabled flag only reaches the toast helper; nothing in the list changes here.
        Tools.showToast(getString(textId), enabled)
    }

    override fun handlePurchase(purchase: Purchase, orderId: String?, signature: Any?) {
        LoadingDialog.dismissDialog(loadingDialog)
        try {
            Tools.showToast(getString(shag.vmore.R.string.message_success_pay), true)
            presenter.consumePurchase(purchase, orderId)
        } catch (e: Exception) {
            // Falls into second mode with params [purchase, orderId], so orderId becomes params[1]
            // there.
            showFormattedMessage(secondMode, purchase, orderId)
        }
    }

    /**
     * Shows an error dialog with retry and cancel rather than a toast; retry calls purchaseProduct
     * with message, so message is used as a product id. Failures to show the dialog are swallowed.
     */
    override fun showToast(message: String?) {
        try {
            SimpleDialog.show(beginChildTransaction(),
                    getString(shag.vmore.R.string.text_error),
                    getString(shag.vmore.R.string.text_error_buy_likes_dialog),
                    getString(shag.vmore.R.string.btn_retry),
                    getString(shag.vmore.R.string.btn_cancel),
                    object : SimpleDialog.Callback() {
                        override fun onOk() {
                            presenter.purchaseProduct(message)
                        }
                    },
                    gaScreenName = "")
        } catch (ignored: Throwable) {

        }
    }

    override fun dismissLoadingDialog() {
        try {
            // Shows a one-button dialog with the unfinished-ads title and message and no callback;
            // loadingDialog is left untouched.
            SimpleDialog.show(beginChildTransaction(),
                    getString(shag.vmore.R.string.text_title_not_finished_ads_dialog),
                    getString(shag.vmore.R.string.text_message_not_finished_ads_dialog),
                    getString(shag.vmore.R.string.btn_ok),
                    "",
                    null)
        } catch (ignored: Throwable) {

        }
    }

    override fun showFormattedMessage(mode: Int, vararg params: Any?) {
        // Mode 0 toasts params[0] and clears the list; mode 1 dismisses loading and opens the
        // retry dialog for params[1] when it is a String, otherwise a generic error toast; mode 2
        // dismisses loading and opens the retry dialog for params[0]. Any other mode does nothing.
        if (mode == firstMode) {
            Tools.showToast(params[0] as String, true)
            showItems(emptyList())
        } else if (mode == secondMode) {
            LoadingDialog.dismissDialog(loadingDialog)
            (params[1] as? String)?.let {
                showToast(it)
            } ?: Tools.showToast(getString(shag.vmore.R.string.text_error_buy_likes_dialog), true)
        } else if (mode == thirdMode) {
            LoadingDialog.dismissDialog(loadingDialog)
            var text = params[0] as String?
            showToast(text)
        }
    }

    /**
     * Mode values read by showFormattedMessage: first 0, second 1, third 2.
     */
    override fun getFirstMode(): Int = 0

    override fun getSecondMode(): Int = 1

    override fun getThirdMode(): Int = 2

    /**
     * Only the last adapter item is checked; if it is not a BuyOptionMoneyInfo nothing happens,
     * and the item is redrawn only when enable actually changes.
     */
    override fun setLoading(loading: Boolean) {
        Tools.logE(logTag, "setEnableBtnShowRewardAds($loading)")
        adapter?.let { adapter ->
            (adapter.getItem(adapter.itemCount - 1) as? BuyOptionMoneyInfo)?.model?.let { moneyOption ->
                if (moneyOption.enable != loading) {
                    moneyOption.enable = loading
                    // A new wrapper around the same model is passed so the adapter redraws it.
                    // Example: loading true on a disabled option sets enable true and updates
                    // once; a second call with true changes nothing.
                    this.adapter?.updateItem(BuyOptionMoneyInfo(moneyOption))
                }
            }
        }
    }

    /**
     * Logs an open-screen event whose screenName and label are both the buy screen name.
     */
    private fun trackScreen() {
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction,
                Bundle().apply {
                    putString("screenName", ScreenName.instance.buy)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.buy)
                })
    }

    /**
     * Only delegates to the superclass; loadingDialog is neither dismissed nor cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
