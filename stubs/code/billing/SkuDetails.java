// Stand-in for code.billing.SkuDetails (Play in-app billing helper): a product's store price.
package code.billing;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
