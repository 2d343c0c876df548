// Stand-in for code.billing.Purchase (Play in-app billing helper): a bought product and its token.
package code.billing;

public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getPurchaseToken() {
        return token;
    }
}
