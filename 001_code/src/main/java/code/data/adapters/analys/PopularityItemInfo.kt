/*
 * Wraps a PopularityItem as an adapter item drawn by PopularityItemView from the
 * view_popularity_item layout.
 */
package code.data.adapters.analys

import code.data.adapters.base.AdapterItem

import shag.vmore.R

class PopularityItemInfo(model: PopularityItem) : AdapterItem<PopularityItem, PopularityItemView>(model) {
    override fun getLayoutRes(): Int = R.layout.view_popularity_item
}
