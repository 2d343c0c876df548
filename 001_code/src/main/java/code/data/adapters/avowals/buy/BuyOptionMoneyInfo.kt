/*
 * Binds a purchase option into a list row whose layout is view_buy_option. The shared base binding
 * puts the model into the row view, and this class then alternates the row background by position.
 */
package code.data.adapters.avowals.buy

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

import code.data.adapters.base.AdapterItem
import code.data.adapters.base.ModelViewHolder
import code.utils.Res

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import shag.vmore.R

class BuyOptionMoneyInfo(model: BuyOptionMoney) : AdapterItem<BuyOptionMoney, BuyOptionMoneyView>(model) {

    override fun bindHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?, holder: ModelViewHolder<BuyOptionMoneyView>?, position: Int, payloads: MutableList<Any>?) {
        super.bindHolder(adapter, holder, position, payloads)
        // Rows at even positions (0, 2, 4) get a white background and odd positions (1, 3) get a
        // transparent one, which makes striped rows.
        val isLinecellEven = position == 0 || position % 2 == 0

        val view = holder?.typedView
        if (isLinecellEven) {
            view?.setBackgroundColor(ContextCompat.getColor(Res.requireContext(), android.R.color.white))
        } else {
            view?.setBackgroundColor(ContextCompat.getColor(Res.requireContext(), android.R.color.transparent))
        }
    }

    /**
     * This layout must inflate to a BuyOptionMoneyView, because the base holder casts the inflated
     * view to that type.
     */
    override fun getLayoutRes(): Int {
        return R.layout.view_buy_option
    }
}
