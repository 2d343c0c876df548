/*
 * Immutable purchase option row data; only enable is mutable.
 */
package code.data.adapters.avowals.buy

data class BuyOptionMoney(val price: String, val amount: Int, val storeId: String, val featured: Boolean, var enable: Boolean, val noAds: Boolean)
