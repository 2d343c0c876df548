/*
 * Adapter item for view_statistic_item that is itself an IStatItem, forwarding icon, title and
 * count to its model.
 */
package code.data.adapters.statistics

import code.data.adapters.base.AdapterItem

import shag.vmore.R

class StatisticItemInfo(model: IStatItem) : AdapterItem<IStatItem, StatisticItemView>(model) , IStatItem
{
    override val icon: IImageSource?
        get() {
            // Each getter yields null while model is null.
            return model?.icon
        }

    override val title: CharSequence?
        get() {
            return model?.title
        }

    override val count: Int?
        get() {
            return model?.count
        }

    override fun getLayoutRes(): Int {
        return R.layout.view_statistic_item
    }

}
