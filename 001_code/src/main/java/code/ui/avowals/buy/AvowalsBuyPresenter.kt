/*
 * Runs the coin store screen: it loads the coin balance and the server's coin offers, gets store
 * prices for them through the billing helper, and sends each store purchase to the server so that
 * the returned coin count is saved in Preferences. onViewAttached starts everything: offers and
 * balance are requested, then billing setup and rewarded-video loading begin on the view's
 * activity. purchaseProduct starts the store flow and, on success, hands the purchase to
 * sendPurchase. A server error code 103 there leads to consumePurchase, which on success starts
 * purchaseProduct again for the same SKU. A rewarded ad, shown by dispose(), leads to
 * claimAdsBonus when the user is rewarded, and updateLoading ties the view's loading state to ads
 * being allowed and an ad being loaded.
 */
package code.ui.avowals.buy

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.support.v4.app.FragmentActivity
import code.billing.IabHelper
import code.billing.IabResult
import code.billing.Inventory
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
import code.utils.consts.isDebug
import code.utils.managers.ManagerAds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import shag.vmore.R

/**
 * Holds one billing helper and one rewarded ad for the attached activity: both are created in
 * onViewAttached and released in onDestroy.
 */
class AvowalsBuyPresenter(private val api: Api) : BasePresenter<AvowalsBuyContract.View>(), AvowalsBuyContract.Presenter {

    /**
     * Null until initBilling succeeds. loadNotConsumedPurchase's dialog callback may replace it
     * with a new instance, and onDestroy disposes it and sets it back to null.
     */
    private var billingHelper: IabHelper? = null
    /**
     * Set in initRewardedAds, so every use goes through a null-safe call.
     */
    private var rewardedVideoAd: RewardedVideoAd? = null
    val tag = AvowalsBuyPresenter::class.java.simpleName

    /**
     * True once onRewarded has fired since the last onRewardedVideoAdOpened.
     * onRewardedVideoAdClosed reads it to decide whether the loading dialog is dismissed there.
     */
    private var rewarded = false
    /**
     * Holds the offer, purchase and bonus requests so that onStop can cancel them. clear() leaves
     * the container usable, so requests added after onStop are still kept.
     */
    private val disposables = CompositeDisposable()

    /**
     * Offers are requested before billing setup starts, so preparePrices may find a helper whose
     * setup is not done and then shows the server prices unchanged.
     */
    override fun onViewAttached() {
        loadBalance()
        restorePurchases()
        // Without an activity, neither billing nor ads are set up, and purchases and ad display
        // then do nothing.
        view.activity?.apply {
            initBilling(this)
            initRewardedAds(this)
        }
    }

    /**
     * A ClassCastException from the ad calls is caught so that super.onResume() still runs.
     */
    override fun onResume() {
        try {
            ManagerAds.onScreenResumed()
            rewardedVideoAd?.resume(view.activity)
        } catch (ignore: ClassCastException) {
        }
        super.onResume()
    }

    override fun onPause() {
        try {
            rewardedVideoAd?.pause(view.activity)
        } catch (ignore: ClassCastException) {
        }
        super.onPause()
    }

    /**
     * Pending offer, purchase and bonus requests are disposed here, so their callbacks no longer
     * reach the view.
     */
    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    /**
     * The ad is destroyed before super.onDestroy() while view.activity is still read. The billing
     * helper is disposed afterwards with every throwable ignored, and billingHelper stays null, so
     * later purchaseProduct calls do nothing.
     */
    override fun onDestroy() {
        try {
            rewardedVideoAd?.destroy(view.activity)
        } catch (ignore: ClassCastException) {
        }
        super.onDestroy()
        try {
            billingHelper?.dispose()
            billingHelper = null
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Builds one item per offer of type "coins", priced as "$" plus the server price (0.99 becomes
     * "$0.99") and not featured. It then adds a featured ad item with empty price and store id,
     * whose amount is the ads bonus reward. The list goes to preparePrices, where store prices may
     * replace the server ones.
     */
    override fun restorePurchases() {
        loadBalance()
        disposables.add(
            api.getOffers("coins").applyAsyncSchedulers()
                .subscribe(
                    { result -> run {
                        val items = ArrayList<IFlexible<*>>()
                        result.data?.let { datas ->
                            for (data in datas.filter { it.type == "coins" }) {
                                items.add(
                                    BuyOptionMoneyInfo(
                                        BuyOptionMoney("$" + data.price, data.getCount(), data.storeId, false, true, false)
                                    )
                                )
                            }
                        }
                        // Only a stored limit of exactly 0 leaves the ad item out.
                        if (Preferences.getAdsBonus()?.limit != 0) {
                            val purchaseWithAd = BuyOptionMoney(
                                "",
                                Preferences.getAdsBonus()?.reward!!,
                                "",
                                true,
                                true,
                                false
                            )
                            // enable (ads allowed) is read once when the list is built and is not refreshed
                            // afterwards.
                            purchaseWithAd.enable = ManagerAds.isAdsAllowed()
                            items.add(BuyOptionMoneyInfo(purchaseWithAd))
                        }
                        // preparePrices shows the items, and updateLoading then sets the loading
                        // flag from ad permission and the loaded state.
                        preparePrices(items)
                        updateLoading()
                    } },
                    {
                        // On a failed offers request only a connection error is shown in the
                        // view's first mode, and no items are shown.
                        view.showFormattedMessage(
                            view.firstMode,
                            Res.getString(R.string.default_connection_error)
                        )
                    }
                )
        )
    }

    /**
     * Only the success path is handled. A response without data leaves the stored coin count as it
     * is.
     */
    private fun loadBalance() {
        api.getUserFields("coins").applyAsyncSchedulers()
            .subscribe(
                { result ->
                    result?.run {
                        data?.let {
                            Preferences.setCoinsForAvowals(it.coins)
                        }
                    }
                }
            )
    }

    /**
     * Replaces server prices with the store's price strings where the store knows the SKU. It
     * falls back to showing the unpriced items when the helper is missing, setup is not done, the
     * query fails, the inventory or its purchases are null, or anything throws.
     */
    private fun preparePrices(skuItems: List<IFlexible<*>>) {
        try {
            if (billingHelper != null) {
                if (!billingHelper!!.isSetupDone) {
                    view.showItems(skuItems)
                    return
                }
                val skusList = ArrayList<String>()
                for (item in skuItems) {
                    // Every item is cast to BuyOptionMoneyInfo. Any other item type throws, and
                    // the outer catch then shows the raw list.
                    val skuItem = item as BuyOptionMoneyInfo
                    // Featured items, such as the ad item, are left out of the SKU query.
                    if (skuItem.model != null && !(skuItem.model as BuyOptionMoney).featured) {
                        skusList.add((skuItem.model as BuyOptionMoney).storeId)
                    }
                }
                // The listener may run after this method has returned, so the outer catch does not
                // cover it. The inner try around the rebuild does.
                billingHelper!!.queryInventoryAsync(
                    true,
                    skusList,
                    null,
                    object : IabHelper.QueryInventoryFinishedListener {
                        override fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?) {
                            if (result.isFailure) {
                                view.showItems(skuItems)
                                return
                            }
                            if (inventory != null && inventory.allPurchases != null) {
                                try {
                                    val pricedSkuItems = ArrayList<IFlexible<*>>()
                                    for (item in skuItems) {
                                        val skuItem = item as BuyOptionMoneyInfo
                                        // Items with no store details, such as the ad item, go to
                                        // the else branch unchanged.
                                        val details = inventory.getSkuDetails(
                                            (skuItem.model as BuyOptionMoney?)?.storeId
                                        )
                                        if (details != null) {
                                            // The rebuilt item keeps amount, store id and
                                            // featured, but the server's "$0.99" is replaced by
                                            // details.price.
                                            pricedSkuItems.add(
                                                BuyOptionMoneyInfo(
                                                    BuyOptionMoney(
                                                        details.price,
                                                        (skuItem.model as BuyOptionMoney).amount,
                                                        (skuItem.model as BuyOptionMoney).storeId,
                                                        (skuItem.model as BuyOptionMoney).featured,
                                                        true,
                                                        false
                                                    )
                                                )
                                            )
                                        } else {
                                            pricedSkuItems.add(skuItem)
                                        }
                                    }
                                    view.showItems(pricedSkuItems)
                                } catch (ignore: Throwable) {
                                    Tools.logCrash(
                                        tag,
                                        "!!!ERROR preparePrice() queryInventoryAsync",
                                        ignore
                                    )
                                    view.showItems(skuItems)
                                }
                            } else {
                                view.showItems(skuItems)
                            }
                        }
                    })
            } else {
                view.showItems(skuItems)
            }
        } catch (e: Throwable) {
            Tools.logCrash(tag, "!!!ERROR preparePrice()", e)
            view.showItems(skuItems)
        }
    }

    /**
     * Gives the view the current helper, which may be null.
     */
    override fun getBillingHelper(): IabHelper? {
        return billingHelper
    }

    /**
     * Creates the helper on the given activity and starts setup. After a successful setup,
     * loadNotConsumedPurchase(null) sends every purchase the store still reports to the server.
     * Any throwable is only logged.
     */
    fun initBilling(activity: FragmentActivity) {
        try {
            val base64EncodedPublicKey =
                "YOUR_BASE64_ENCODED_PUBLIC_KEY"
            billingHelper = IabHelper(
                activity,
                base64EncodedPublicKey
            )

            if (billingHelper != null) {
                billingHelper!!.startSetup(object : IabHelper.OnIabSetupFinishedListener {
                    override fun onIabSetupFinished(result: IabResult) {
                        if (result.isSuccess) {
                            Tools.logE(tag, "In-app Billing is set up OK")
                            loadNotConsumedPurchase(null)
                        }
                    }
                })
            }
        } catch (e: Throwable) {
            Tools.logCrash(tag, "!!ERROR!! initBilling(", e)
        }

    }

    /**
     * Starts the store purchase flow for productId with request code 10003 and a fixed payload
     * string. A null helper means nothing happens at all, not even the loading dialog change.
     */
    override fun purchaseProduct(productId: String) {
        try {
            if (billingHelper != null) {
                billingHelper!!.launchPurchaseFlow(
                    view.activity,
                    productId,
                    10003,
                    "mypurchasetoken",
                    object : IabHelper.OnIabPurchaseFinishedListener {
                        override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
                            // A success sends the purchase with no SKU, so a server-side consume
                            // afterwards only hides the dialog instead of relaunching the
                            // purchase.
                            if (result.isSuccess) { // Success
                                sendPurchase(purchase!!, null)
                            } else {
                                view.showLoadingDialog(false, null)
                                // Response code 7 leads to a search for the existing purchase of
                                // this product. Every other failure shows the pay error with the
                                // item enabled.
                                if (result.responseCode != 7) {
                                    view.setItemEnabled(R.string.message_error_pay, true)
                                } else {
                                    loadNotConsumedPurchase(productId)
                                }
                            }
                        }
                    })
            }
        } catch (e: Throwable) {
            // A throwable while launching shows the view's third message mode with productId.
            view.showFormattedMessage(
                view.thirdMode,
                productId
            )
        }
    }

    /**
     * With null, sends every purchase in the inventory to the server. With a product id, sends
     * only that product's purchase, or hides the dialog and shows a toast with the id when there
     * is none. Paths that send nothing hide the loading dialog here; paths that send leave it to
     * the later purchase handling.
     */
    private fun loadNotConsumedPurchase(searchingProductId: String?) {
        try {
            // The callback passed with the dialog disposes the current helper and builds a new one
            // on view.activity, starting setup with no listener. When the callback runs is up to
            // the view.
            view.showLoadingDialog(true, {
                try {
                    billingHelper?.dispose()
                } catch (ignore: Exception) {
                }
                billingHelper = IabHelper(
                        view.activity,
                        "YOUR_BASE64_ENCODED_PUBLIC_KEY"
                )
                billingHelper?.startSetup(null)
            })

            // result is not checked: only a non-null inventory with non-null purchases counts.
            // Throwables are swallowed, so a null helper also leaves the dialog showing.
            billingHelper?.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
                override fun onQueryInventoryFinished(result: IabResult?, inventory: Inventory?) {
                    if (inventory != null && inventory.allPurchases != null) {
                        if (searchingProductId == null) {
                            val purchases =
                                ArrayList(inventory.allPurchases.values)
                            if (purchases.isNotEmpty()) {
                                // Each purchase gets its own server request with sku null.
                                for (purchase in purchases) {
                                    sendPurchase(purchase, null)
                                }
                            } else {
                                view.showLoadingDialog(false, null)
                            }
                        } else {
                            val purchase = inventory.getPurchase(searchingProductId)
                            if (purchase != null) {
                                sendPurchase(purchase, searchingProductId)
                            } else {
                                view.showLoadingDialog(false, null)
                                view.showToast(searchingProductId)
                            }
                        }
                    } else {
                        view.showLoadingDialog(false, null)
                    }
                }
            })
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Runs the consume in an AsyncTask with args[0] as the purchase and args[1] as the SKU. With a
     * SKU, onPostExecute starts purchaseProduct again on success, and otherwise hides the dialog
     * and shows a toast. Without a SKU it only hides the dialog.
     */
    @SuppressLint("StaticFieldLeak")
    override fun consumePurchase(purchase: Purchase, inAppSku: String?) {
        object : AsyncTask<Any?, Void, Boolean?>() {
            private var sku: String? = null

            override fun doInBackground(vararg args: Any?): Boolean? {
                // The one-element array lets the consume listener write the value that
                // doInBackground then returns. It stays null unless the listener has set it before
                // the return.
                val resultWrapper = arrayOfNulls<Boolean>(1)
                try {
                    sku = args[1] as String?
                    if (billingHelper != null) {
                        billingHelper!!.consumeAsync(
                            args[0] as Purchase,
                            object : IabHelper.OnConsumeFinishedListener {
                                override fun onConsumeFinished(purchase: Purchase?, result: IabResult) {
                                    resultWrapper[0] = result.isSuccess
                                }
                            })
                    }
                } catch (ignore: Throwable) {
                }

                return resultWrapper[0]
            }

            override fun onPostExecute(result: Boolean?) {
                if (sku != null) {
                    // A successful consume starts the purchase flow again for the same SKU.
                    if (result!!) {
                        purchaseProduct(sku!!)
                    } else {
                        view.showLoadingDialog(false, null)
                        view.showToast(sku!!)
                    }
                } else {
                    view.showLoadingDialog(false, null)
                }
            }

        }.execute(purchase, inAppSku)
    }

    /**
     * Posts product_id and purchase_token as a JSON body. On success the returned coin count is
     * saved, then view.handlePurchase gets the purchase, the SKU and the result.
     */
    @SuppressLint("CheckResult")
    fun sendPurchase(purchase: Purchase, sku: String?) {
        val jsonObject = JSONObject()
            .put("product_id", purchase.productId)
            .put("purchase_token", purchase.purchaseToken)
        val jsonDataString = jsonObject.toString()
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonDataString
        )
        disposables.add(
            api
                .createPurchase(body)
                .applyAsyncSchedulers()
                .subscribe(
                    { result ->
                        result?.run {
                            data?.let {
                                Preferences.setCoinsForAvowals(it.coins)
                            }
                        }
                        view.handlePurchase(purchase, sku, result)
                    },
                    {
                        // An error that is not a ClientException gives null, which is not 103, so
                        // it falls through to the second message mode.
                        if ((it as? ClientException)?.code == 103) {
                            view.setItemEnabled(
                                R.string.label_error_consume_purchase,
                                false
                            )
                            consumePurchase(purchase, sku)
                            // Leaves only the error lambda, so the generic message is skipped
                            // after the consume starts.
                            return@subscribe
                        }
                        view.showFormattedMessage(view.secondMode, purchase, sku)
                    }
                )
        )
    }

    /**
     * Asks the server for the ad bonus, and on success saves the returned coin count. Error code
     * 102 disables the ad item, sets the reward ads count to the stored bonus limit and refreshes
     * loading. Any other error, including one that is not a ClientException, disables the item
     * with a retry message.
     */
    @SuppressLint("CheckResult")
    fun claimBonusAds() {
        disposables.add(
            api
                .claimAdsBonus()
                .applyAsyncSchedulers()
                .subscribe(
                        { result ->
                            result?.run {
                                data?.let {
                                    Preferences.setCoinsForAvowals(it.coins)
                                }
                            }
                        },
                        {
                            if ((it as? ClientException)?.code != 102) {
                                view.setItemEnabled(
                                    R.string.message_error_and_retry,
                                    false
                                )
                            } else {
                                view.setItemEnabled(
                                    R.string.label_play_video_item_buy_coins_disable,
                                    false
                                )
                                Preferences.setRewardAdsGetCount(Preferences.getAdsBonus()?.limit!!)
                                updateLoading()
                            }
                        }
                )
        )
    }

    /**
     * Gets the ad instance for the activity and registers the listener before the first load, so
     * the load callbacks are not missed.
     */
    fun initRewardedAds(activity: FragmentActivity) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        rewardedVideoAd?.setRewardedVideoAdListener(object : RewardedVideoAdListener {

            override fun onRewarded(rewardItem: RewardItem) {
                // rewarded is set here and cleared in onRewardedVideoAdOpened(), so
                // onRewardedVideoAdClosed() dismisses the loading dialog only when no reward
                // arrived after the last onRewardedVideoAdOpened().
                rewarded = true
                claimBonusAds()
            }

            // Both onRewardedVideoAdLoaded() and onRewardedVideoAdClosed() refresh the loading
            // state and request the next ad.
            override fun onRewardedVideoAdLoaded() {
                updateLoading()
                loadRewardedAd()
            }

            override fun onRewardedVideoAdOpened() {
                // ManagerAds is told about the shown ad before the reward flag is reset for this
                // viewing.
                ManagerAds.onRewardedAdShown()
                rewarded = false
            }

            override fun onRewardedVideoAdClosed() {
                updateLoading()
                loadRewardedAd()
                if (!rewarded) {
                    // Not rewarded
                    view.dismissLoadingDialog()
                }
            }

            override fun onRewardedVideoStarted() {
            }

            override fun onRewardedVideoAdLeftApplication() {
            }

            // Failures are only logged, and no new request is made here.
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                Tools.logE(tag, "ERROR!!! onRewardedVideoAdFailedToLoad($errorCode)")
            }

            override fun onRewardedVideoCompleted() {
            }
        })
        loadRewardedAd()
    }

    /**
     * Does nothing while an ad is already loaded. Debug builds add fixed test devices to the
     * request, and release builds send a plain request.
     */
    private fun loadRewardedAd() {
        if (isAdLoaded()) {
            return
        }
        val adRequest: AdRequest = if (isDebug) {
            AdRequest.Builder().addTestDevice("1830667490C75AB931FF2587247F323C").addTestDevice("4BAB85E1CEB31A7DEDD91EBCCE0A6170").addTestDevice("17D50A9BDA9F938F17BA049D96E6289B").build()
        } else {
            AdRequest.Builder().build()
        }
        rewardedVideoAd?.loadAd("", adRequest)
    }

    /**
     * Shows the rewarded ad if one is loaded, and otherwise only logs.
     */
    override fun dispose() {
        if (isAdLoaded()) {
            rewardedVideoAd?.show()
        } else {
            Tools.logE(tag, "Ad did not load")
        }
    }

    /**
     * A null ad instance counts as not loaded.
     */
    private fun isAdLoaded(): Boolean {
        return rewardedVideoAd?.isLoaded ?: false
    }

    /**
     * The flag is true only when ads are allowed and an ad is loaded. It is refreshed after the
     * offers load, when an ad loads or closes, and on bonus error 102.
     */
    private fun updateLoading() {
        val adAllowed = ManagerAds.isAdsAllowed() && isAdLoaded()
        view.setLoading(adAllowed)
    }
}
