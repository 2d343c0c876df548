// Stand-in for code.billing.Inventory (Play in-app billing helper): the owned purchases; the stand-in
// has no store, so it knows no product details.
package code.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory(Map<String, Purchase> purchases) {
        purchaseMap.putAll(purchases);
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public Map<String, Purchase> getAllPurchases() {
        return purchaseMap;
    }
}
