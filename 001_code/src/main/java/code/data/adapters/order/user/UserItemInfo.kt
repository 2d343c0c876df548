/*
 * Wraps a UserOrderData model as an adapter item whose layout is view_user, typed to UserItemView.
 */
package code.data.adapters.order.user

import code.data.UserOrderData
import code.data.adapters.base.AdapterItem

import shag.vmore.R

class UserItemInfo(model: UserOrderData) : AdapterItem<UserOrderData, UserItemView>(model)
{
    override fun getLayoutRes(): Int {
        return R.layout.view_user
    }

}
