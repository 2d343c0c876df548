/*
 * Sells followers for money through in-app billing and credits the result to the stored followers
 * balance. On attach it loads the balance into Preferences and sets up the billing helper.
 * loadData turns server offers into list items and, once billing setup is done, swaps their dollar
 * labels for store prices. buyItem launches the purchase flow; a finished purchase either sets the
 * no-ads flag or goes to verifyPurchase, and a server code 103 leads to local consumption and,
 * when a sku is known, another buyItem. The shared helper can be replaced while pending purchases
 * are loaded; requests in disposables are cleared on stop, and the helper is disposed on destroy.
 */
package code.ui.main.section.followers.item.buy

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.support.v4.app.FragmentActivity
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
import code.utils.managers.ManagerAds
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import shag.vmore.R

class FollowersBuyPresenter(private val api: Api) : BasePresenter<FollowersBuyContract.View>(),
        FollowersBuyContract.Presenter {

    /**
     * Returns the current helper, which is null before initBilling and after onDestroy.
     */
    override fun getBillingHelper(): IabHelper? = helper

    /**
     * Only the offers and verification requests are added here, so onStop cancels those.
     */
    private val disposables = CompositeDisposable()
    var helper: IabHelper? = null
    val tag = FollowersBuyPresenter::class.java!!.getSimpleName()

    /**
     * The balance is requested first; billing is set up only when the view has an activity.
     */
    override fun onViewAttached() {
        loadBalance()
        view.activity?.let { initBilling(it) }
    }

    override fun onStop() {
        // clear() cancels the current requests but keeps the container usable, so loadData can add
        // new ones after a restart.
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors from dispose are swallowed so destruction continues; nulling the helper makes
        // later ?. calls on it do nothing.
        try {
            if (helper != null)
                helper!!.dispose()
            helper = null
        } catch (ignored: Throwable) {
        }

    }

    override fun loadData() {
        view.enableControls(true)
        // Example: a followers offer with price 1.99 becomes an item labelled "$1.99" with
        // featured and noAds false; offers of other types are dropped, and a null data list yields
        // an empty list.
        disposables.add(api.getOffers("followers").applyAsyncSchedulers().subscribe({
            val result = ArrayList<IFlexible<*>>()
            it.data?.filter { it.type == "followers" }?.forEach {
                result.add(BuyOptionMoneyInfo(BuyOptionMoney("$" + it.price, it.getCount(), it.storeId, false, true, false)))
            }
            preparePrice(result)
        }) {
            view.showMessage(Res.getString(R.string.default_connection_error))
        })
    }

    /**
     * Store prices are used only when setup has finished; otherwise, or on any exception, the
     * items are shown unchanged.
     */
    private fun preparePrice(items: List<IFlexible<*>>) {
        try {
            if (helper != null && helper!!.isSetupDone()) {
                val ids = ArrayList<String>()
                for (i in items) {
                    (i as BuyOptionMoneyInfo).model?.let {
                        ids.add(it.storeId)
                    }
                }

                // Queries the store for the collected ids; every branch of the callback ends in
                // showItems, so the list always appears.
                helper?.queryInventoryAsync(true, ids, null, { result, inventory ->
                    if (result.isFailure()) {
                        view.showItems(items)
                    } else {
                        try {
                            if (inventory?.allPurchases == null) {
                                view.showItems(items)
                            } else {
                                val newitems = ArrayList<IFlexible<*>>()
                                for (i in items) {
                                    (i as BuyOptionMoneyInfo).model?.let {
                                        // Only the price label changes; amount, storeId, featured
                                        // and noAds are copied. Any exception here falls back to
                                        // the dollar-labelled items.
                                        val price = inventory.getSkuDetails(it.storeId).getPrice()
                                        val item = BuyOptionMoney(price, it.amount, it.storeId, it.featured, true, it.noAds)
                                        newitems.add(BuyOptionMoneyInfo(item))
                                    }
                                }
                                view.showItems(newitems)
                            }
                        } catch (ex: Throwable) {
                            Tools.logCrash(tag, "!!!ERROR preparePrice() queryInventoryAsync", ex)
                            view.showItems(items)

                        }

                    }
                })
            } else
                view.showItems(items)
        } catch (ex: Throwable) {
            Tools.logCrash(tag, "!!!ERROR preparePrice()", ex)
            view.showItems(items)
        }

    }

    @SuppressLint("CheckResult")
    private fun loadBalance() {
        // Only the followers field is stored; a null data leaves the saved balance as it was.
        api.getUserFields("followers").applyAsyncSchedulers().subscribe {
            it.data?.let { Preferences.setCoinsForFollowers(it.followers) }
        }
    }

    fun initBilling(activity: FragmentActivity) {
        try {
            val base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqmllwa6a5qoHZK9BVS7En53Lv/jGUQXX9RXSLEu8MYiuOS0oDg/MruV2mPNlsALKdy7a6JtrCUea98AJBlF+VwMEL/iAN4yfsnpEHYsD0OC3RBUz8eBY7IFEtdyU/kB2GcJ8OkCvzSnVEA5HMhQBpl9rYO0b+QBc14cY8SkQumIn/Rf1mnXbq/XubWsJIg1Froq0936sAsQhZbazy+MCnQ7I65cJtxpD6dLuipKPN21Z2HC5Kbd7K0msZ1lB0Thlf0t4tpJKXOEQHasMHV9xEz3E9RRf8GmJ4wKM8GTMfAleuNE1eItg7fI9njupg0KTyu2atbj0m2RLEl1w04AZBQIDAQAB"
            // The same key string is used again in loadNotConsumedPurchase, so both places must
            // change together.
            helper = IabHelper(activity, base64EncodedPublicKey)
            if (helper != null){
                helper!!.startSetup({ result ->
                    if (result.isSuccess()) {
                        Tools.logE(tag, "In-app Billing is set up OK")
                        // After a good setup, purchases still owned are processed at once; a
                        // failed setup is ignored.
                        loadNotConsumedPurchase(null)
                    }
                })
            }
        } catch (e: Throwable) {
            Tools.logCrash(tag, "!!ERROR!! initBilling(", e)
        }

    }

    override fun buyItem(sku: String) {
        try {
            // The listener handles the result. For the no-ads sku the flag is set without server
            // verification; other skus go to verifyPurchase with a null sku, so a later
            // consumption does not buy again.
            helper?.launchPurchaseFlow(view.activity, sku,
                    ActivityRequestCode.PURCHASE_FOLLOWERS.code, "mypurchasetoken", IabHelper.OnIabPurchaseFinishedListener { result, info ->
                if (result.isSuccess()) {
                    view.showLoadingDialog(true)
                    // contains() means any sku that includes this id counts as the no-ads
                    // subscription.
                    if (sku.contains("shag.vmore.pay.subscription_no_ads.offer_1")) {
                        view.showLoadingDialog(false)
                        setNoAdsSubscription(true)
                    } else {
                        verifyPurchase(info, null)
                    }
                    //purchase successful
                } else {
                    view.showLoadingDialog(false)
                    when (result.getResponse()) {
                        7 -> //item already purchased
                            loadNotConsumedPurchase(sku)
                        else -> //other
                            view.setItemChecked(R.string.message_error_pay, true)
                    }
                }
            })
        } catch (t: Throwable) {
            // Any exception while launching the flow shows an error for this sku.
            view.showError(sku)
        }

    }

    /**
     * With a null sku, every owned purchase is handled: the no-ads sku sets the flag, the rest are
     * verified, and the flag is set false when no no-ads purchase is found. With a sku, only that
     * purchase is verified, or a toast is shown if it is not owned.
     */
    private fun loadNotConsumedPurchase(sku: String?) {
        try {
            view.showLoadingDialog(true) {
                // The block handed to showLoadingDialog disposes the helper and builds a new one
                // with the same key, starting setup with no listener.
                try {
                    helper?.dispose()
                } catch (ignored: Exception) {
                }
                helper = IabHelper(view.activity, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqmllwa6a5qoHZK9BVS7En53Lv/jGUQXX9RXSLEu8MYiuOS0oDg/MruV2mPNlsALKdy7a6JtrCUea98AJBlF+VwMEL/iAN4yfsnpEHYsD0OC3RBUz8eBY7IFEtdyU/kB2GcJ8OkCvzSnVEA5HMhQBpl9rYO0b+QBc14cY8SkQumIn/Rf1mnXbq/XubWsJIg1Froq0936sAsQhZbazy+MCnQ7I65cJtxpD6dLuipKPN21Z2HC5Kbd7K0msZ1lB0Thlf0t4tpJKXOEQHasMHV9xEz3E9RRf8GmJ4wKM8GTMfAleuNE1eItg7fI9njupg0KTyu2atbj0m2RLEl1w04AZBQIDAQAB")
                helper?.startSetup(null)
            }
            helper?.queryInventoryAsync({ result, invetory ->
                if (invetory?.allPurchases != null) {
                    if (sku == null) {
                        var result = ArrayList<Purchase>(invetory.allPurchases.values)
                        var itNoAds = false
                        if (result.size > 0) {
                            for (p in result) {
                                if (p.sku == "shag.vmore.pay.subscription_no_ads.offer_1") {
                                    itNoAds = true
                                    view.showLoadingDialog(false)
                                    setNoAdsSubscription(true)
                                } else {
                                    verifyPurchase(p, null)
                                }
                            }
                        } else
                            view.showLoadingDialog(false)
                        // Example: owned [pack, no-ads] verifies the pack and sets true once;
                        // owned [pack] verifies it, then sets false; no purchases hides the dialog
                        // and sets false.
                        if (!itNoAds)
                            setNoAdsSubscription(false)
                    } else {
                        val p = invetory.getPurchase(sku)
                        if (p != null)
                            verifyPurchase(p, sku)
                        else {
                            view.showLoadingDialog(false)
                            view.showToast(sku)
                        }
                    }
                } else
                    view.showLoadingDialog(false)
            })
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    fun consumePurchase(purchase: Purchase, sku: String?) {
        // The consume call runs in doInBackground, and its result goes to onPostExecute: success
        // with a sku buys again, failure with a sku shows a toast, and a null sku only hides the
        // dialog.
        object : AsyncTask<Any, Void, Boolean>() {
            private var sku: String? = null

            override fun doInBackground(vararg voids: Any): Boolean? {
                // A one-element array lets the consume callback write the result read back on
                // return.
                val res = arrayOfNulls<Boolean>(1)
                try {
                    // Parameters arrive in the order of execute(purchase, sku): index 0 is the
                    // purchase and index 1 the sku.
                    this.sku = voids[1] as String?
                    helper?.consumeAsync(voids[0] as Purchase,
                            { purchase, result -> res[0] = result.isSuccess() })
                } catch (ignored: Throwable) {
                }

                return res[0]
            }

            override fun onPostExecute(fSuccess: Boolean?) {
                sku?.let {
                    if (fSuccess!!) {
                        buyItem(it)
                    } else {
                        view.showLoadingDialog(false)
                        view.showToast(it)
                    }
                } ?: view.showLoadingDialog(false)
            }
        }.execute(purchase, sku)
    }

    @SuppressLint("CheckResult")
    override fun verifyPurchase(purchase: Purchase, sku: String?) {
        view.enableControls(false)
        // Sends a body such as {"product_id": "<sku>", "purchase_token": "<token>"}; controls stay
        // disabled until either callback runs.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JSONObject()
                        .put("product_id", purchase.getSku())
                        .put("purchase_token", purchase.getToken())
                        .toString())
        disposables.add(api.createPurchase(body).applyAsyncSchedulers().subscribe({
            view.enableControls(true)
            // The server's followers count replaces the stored balance before the view is told of
            // the result.
            it.data?.let { Preferences.setCoinsForFollowers(it.followers) }
            view.onPurchaseResultWithTag(purchase, sku, it)
        }, {
            view.enableControls(true)
            // Errors that are not ClientException give a null code and take the else branch.
            when ((it as? ClientException)?.code) {
                // the server could not consume the purchase: consume it here
                103 -> {
                    // The item is marked with the consume-error label before the purchase is
                    // consumed here.
                    view.setItemChecked(R.string.label_error_consume_purchase, false)
                    consumePurchase(purchase, sku)
                }
                else -> view.onPurchaseResult(purchase, sku)
            }
        }))
    }

    private fun setNoAdsSubscription(withAds: Boolean) {
        // Receives true when the no-ads subscription is owned and false otherwise, stores it, then
        // calls ManagerAds.isAdsAllowed() without using its result.
        Tools.log(tag, "setNoAdsSubscription($withAds)")
        Preferences.setNoAdsSubscription(withAds)
        ManagerAds.isAdsAllowed()
    }
}
