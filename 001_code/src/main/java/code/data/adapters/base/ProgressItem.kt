package code.data.adapters.base

import android.support.v7.widget.RecyclerView
import android.view.View

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

import shag.vmore.R

/**
 * The "loading more" row at the end of a list, held by ProgressViewHolder.
 */
class ProgressItem : AbstractFlexibleItem<ProgressViewHolder>() {

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    override fun getLayoutRes(): Int = R.layout.view_progress_item

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?): ProgressViewHolder =
            ProgressViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?, holder: ProgressViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // The row only shows its spinner; there is nothing to bind.
    }
}
