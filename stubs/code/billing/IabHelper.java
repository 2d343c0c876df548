// Stand-in for code.billing.IabHelper (Play in-app billing helper). It answers unpaid: set-up succeeds,
// the inventory holds no purchase and a purchase flow ends cancelled by the user. Only a test may give
// it a purchase (grantForTest); a granted product is then bought by its flow, stays owned and is listed
// in the inventory until consumed. Every listener is called before the call returns.
package code.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Products a test has paid for, by sku; nothing in the app adds to it. */
    private static final Map<String, Purchase> granted = new HashMap<>();

    private boolean setupDone;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store takes payment for this purchase's product. */
    public static synchronized void grantForTest(Purchase purchase) {
        granted.put(purchase.getSku(), purchase);
    }

    /** For tests only: forgets every purchase given by grantForTest. */
    public static synchronized void clearForTest() {
        granted.clear();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(true, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) {
        Inventory inventory;
        synchronized (IabHelper.class) {
            inventory = new Inventory(granted);
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, String extraData,
                                   OnIabPurchaseFinishedListener listener) {
        Purchase purchase;
        synchronized (IabHelper.class) {
            purchase = granted.get(sku);
        }
        if (purchase != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        }
    }

    /** The flow has already ended in launchPurchaseFlow, so no activity result is billing's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned;
        synchronized (IabHelper.class) {
            owned = granted.remove(purchase.getSku()) != null;
        }
        listener.onConsumeFinished(purchase, owned
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
    }

    public void dispose() {
        setupDone = false;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
