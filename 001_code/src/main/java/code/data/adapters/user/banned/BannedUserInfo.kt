/*
 * Wraps a User as a list item bound to BannedUserRowItemView, inflating its row from the
 * banned-user list layout.
 */
package code.data.adapters.user.banned

import code.data.adapters.base.AdapterItem
import code.data.database.user.User

import shag.vmore.R

class BannedUserInfo(model : User) : AdapterItem<User, BannedUserRowItemView>(model){

    override fun getLayoutRes(): Int {
        return R.layout.view_banned_user_list_item
    }

}
