/*
 * Binds an ItemTop to an ItemTopView adapter item that uses the view_top_list_item layout.
 */
package code.data.adapters.itemtop

import code.data.adapters.base.AdapterItem
import shag.vmore.R

class ItemTopInfo(model: ItemTop) : AdapterItem<ItemTop, ItemTopView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_top_list_item
}
