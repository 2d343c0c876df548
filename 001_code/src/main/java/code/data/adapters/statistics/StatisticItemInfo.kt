package code.data.adapters.statistics

import code.data.adapters.base.AdapterItem

import shag.vmore.R

/**
 * Implements IStatItem by forwarding each property to its model, so all three are null without a
 * model.
 */
class StatisticItemInfo(model: IStatItem) : AdapterItem<IStatItem, StatisticItemView>(model) , IStatItem
{
    override val icon: IImageSource?
        get() {
            return getModel()?.icon
        }

    override val title: CharSequence?
        get() {
            return getModel()?.title
        }

    override val count: Int?
        get() {
            return getModel()?.count
        }

    override fun getLayoutId(): Int {
        return R.layout.view_statistic_item
    }

}
