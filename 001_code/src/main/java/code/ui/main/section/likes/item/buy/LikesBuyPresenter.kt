package code.ui.main.section.likes.item.buy

import android.annotation.SuppressLint
import code.billing.IabHelper
import code.billing.Purchase
import code.data.adapters.avowals.buy.BuyOptionMoney
import code.data.adapters.avowals.buy.BuyOptionMoneyInfo
import code.network.api.Api
import code.network.api.ClientException
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.ActivityRequestCode
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import shag.vmore.R

/**
 * The likes offers bought through Play billing, as FollowersBuyPresenter does for followers: the
 * purchase token is then sent to the backend, which credits the likes balance once.
 */
class LikesBuyPresenter(private val api: Api) : BasePresenter<LikesBuyContract.View>(), LikesBuyContract.Presenter {

    private val tag = LikesBuyPresenter::class.java.simpleName
    private val disposables = CompositeDisposable()
    private val noAdsSku = "shag.vmore.pay.subscription_no_ads.offer_1"
    private val base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqmllwa6a5qoHZK9BVS7En53Lv/jGUQXX9RXSLEu8MYiuOS0oDg/MruV2mPNlsALKdy7a6JtrCUea98AJBlF+VwMEL/iAN4yfsnpEHYsD0OC3RBUz8eBY7IFEtdyU/kB2GcJ8OkCvzSnVEA5HMhQBpl9rYO0b+QBc14cY8SkQumIn/Rf1mnXbq/XubWsJIg1Froq0936sAsQhZbazy+MCnQ7I65cJtxpD6dLuipKPN21Z2HC5Kbd7K0msZ1lB0Thlf0t4tpJKXOEQHasMHV9xEz3E9RRf8GmJ4wKM8GTMfAleuNE1eItg7fI9njupg0KTyu2atbj0m2RLEl1w04AZBQIDAQAB"
    private var helper: IabHelper? = null

    override fun getBillingHelper(): IabHelper? = helper

    override fun onViewAttached() {
        loadBalance()
        initBilling()
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        try {
            helper?.dispose()
        } catch (ignored: Throwable) {
        }
        helper = null
    }

    override fun loadBuyOptions() {
        view.enableControls(false)
        disposables.add(api.getOffers("likes").applyAsyncSchedulers().subscribe({ response ->
            val items = ArrayList<IFlexible<*>>()
            response.data?.filter { it.type == "likes" }?.forEach {
                items.add(BuyOptionMoneyInfo(BuyOptionMoney("$" + it.price, it.getCount(), it.storeId, false, true, false)))
            }
            preparePrices(items)
        }) {
            view.enableControls(true)
            view.showError(Res.getString(R.string.default_connection_error))
        })
    }

    /** The store's prices in place of the backend's, once billing is set up. */
    private fun preparePrices(items: List<IFlexible<*>>) {
        val billing = helper
        if (billing == null || !billing.isSetupDone()) {
            view.showItems(items)
            return
        }
        val ids = items.mapNotNull { (it as BuyOptionMoneyInfo).model?.storeId }
        billing.queryInventoryAsync(true, ids, null) { result, inventory ->
            try {
                view.showItems(if (result.isFailure()) items else items.map {
                    val option = (it as BuyOptionMoneyInfo).model!!
                    val price = inventory?.getSkuDetails(option.storeId)?.getPrice() ?: option.price
                    BuyOptionMoneyInfo(option.copy(price = price))
                })
            } catch (t: Throwable) {
                Tools.logCrash(tag, "!!!ERROR preparePrices()", t)
                view.showItems(items)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadBalance() {
        disposables.add(api.getUserFields("likes").applyAsyncSchedulers().subscribe({
            it.data?.let { balance -> Preferences.setCoinsForLikes(balance.likes) }
        }, { Tools.logE(tag, "loadBalance()", it) }))
    }

    private fun initBilling() {
        try {
            helper = IabHelper(view.activity, base64EncodedPublicKey)
            helper?.startSetup { result -> if (result.isSuccess()) loadNotConsumedPurchase(null) }
        } catch (e: Throwable) {
            Tools.logCrash(tag, "!!ERROR!! initBilling()", e)
        }
    }

    /** Buys the offer of this sku; the store answers to the request code PURCHASE_LIKES. */
    override fun consumePurchase(sku: String) {
        try {
            helper?.launchPurchaseFlow(view.activity, sku, ActivityRequestCode.PURCHASE_LIKES.code, "mypurchasetoken") { result, purchase ->
                if (result.isSuccess()) {
                    view.showLoadingDialog(true)
                    if (sku == noAdsSku) {
                        view.showLoadingDialog(false)
                        setNoAdsSubscription(true)
                    } else {
                        view.showPurchaseDetails(purchase, sku, null)
                    }
                } else {
                    view.showLoadingDialog(false)
                    // 7: already owned, so the purchase is found and sent again
                    if (result.getResponse() == 7) loadNotConsumedPurchase(sku)
                    else view.updateCounter(R.string.message_error_pay, true)
                }
            }
        } catch (t: Throwable) {
            view.showToast(sku)
        }
    }

    /** Purchases not yet consumed: the no-ads subscription is kept in Preferences, the others sent to the backend. */
    private fun loadNotConsumedPurchase(sku: String?) {
        try {
            helper?.queryInventoryAsync { _, inventory ->
                val purchases = inventory?.allPurchases?.values ?: emptyList<Purchase>()
                if (sku == null) {
                    purchases.filter { it.sku != noAdsSku }.forEach { purchaseItem(it, null) }
                    setNoAdsSubscription(purchases.any { it.sku == noAdsSku })
                } else {
                    inventory?.getPurchase(sku)?.let { purchaseItem(it, sku) } ?: view.showToast(sku)
                }
            }
        } catch (t: Throwable) {
            Tools.logCrash(tag, "!!ERROR loadNotConsumedPurchase()", t)
        }
    }

    /** Sends the purchase to the backend, which credits the likes; 103: refused, so consumed here and bought again. */
    override fun purchaseItem(purchase: Purchase, sku: String?) {
        view.enableControls(false)
        val body = Tools.jsonToRequestBody(JSONObject().put("product_id", purchase.getSku()).put("purchase_token", purchase.getToken()).toString())
        disposables.add(api.createPurchase(body).applyAsyncSchedulers().subscribe({
            view.enableControls(true)
            view.showLoadingDialog(false)
            it.data?.let { balance -> Preferences.setCoinsForLikes(balance.likes) }
        }, {
            view.enableControls(true)
            when ((it as? ClientException)?.code) {
                103 -> helper?.consumeAsync(purchase) { _, result ->
                    if (result.isSuccess() && sku != null) consumePurchase(sku) else view.showLoadingDialog(false)
                }
                else -> view.showPurchaseResult(purchase, sku)
            }
        }))
    }

    private fun setNoAdsSubscription(subscribed: Boolean) = Preferences.setNoAdsSubscription(subscribed)
}
