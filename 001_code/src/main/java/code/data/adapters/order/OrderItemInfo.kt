/*
 * Binds an Order to an OrderItemView adapter item that uses the view_order_item layout.
 */
package code.data.adapters.order

import code.data.Order
import code.data.adapters.base.AdapterItem
import shag.vmore.R

class OrderItemInfo(model: Order) : AdapterItem<Order, OrderItemView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_order_item
}
