package code.data.adapters.order

import code.data.Order
import code.data.adapters.base.AdapterItem
import shag.vmore.R

/**
 * Binds an Order to OrderItemView through the order item layout.
 */
class OrderItemInfo(model: Order) : AdapterItem<Order, OrderItemView>(model) {
    override
    val layoutRes: Int
        get() = R.layout.view_order_item
}
