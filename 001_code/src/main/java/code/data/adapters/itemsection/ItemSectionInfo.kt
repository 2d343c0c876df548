/*
 * Wraps an ItemSection as a list item that is inflated from view_section_list_item and shown by
 * ItemSectionView.
 */
package code.data.adapters.itemsection

import code.data.adapters.base.AdapterItem
import shag.vmore.R

class ItemSectionInfo(
        model: ItemSection
) : AdapterItem<ItemSection, ItemSectionView>(model) {

    override fun getLayoutRes(): Int = R.layout.view_section_list_item

}
