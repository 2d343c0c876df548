/*
 * Generic list item base for FlexibleAdapter. It pairs a model with a view that implements
 * IModelView. FlexibleAdapter creates the holder through createHolder, which passes the adapter's
 * listener to the view. Binding then pushes the model into that view. Equality and hashing depend
 * only on the model.
 */
package code.data.adapters.base

import android.support.v7.widget.RecyclerView
import android.view.View

import code.utils.interfaces.IModelView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

abstract class AdapterItem<T, V>(val model: T? = null) : AbstractFlexibleItem<RecyclerView.ViewHolder>() where V : View, V : IModelView<T> {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?, holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // The cast relies on the holder having been made by createHolder, so it is always a
        // ModelViewHolder.
        bindHolder(adapter, holder as ModelViewHolder<V>?, position, payloads)
    }

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?): RecyclerView.ViewHolder? {
        return createHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Items of different concrete classes are never equal, even when their models match.
        if (other == null || javaClass != other.javaClass) return false

        val item1 = other as AdapterItem<*, *>

        // Two items with null models count as equal, matching hashCode returning 0 for them.
        return if (model != null) model == item1.model else item1.model == null
    }

    override fun hashCode(): Int {
        return model?.hashCode() ?: 0
    }

    open fun createHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?): ModelViewHolder<V> {
        val holder = ModelViewHolder<V>(view, adapter as FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?)

        // Only a FlexibleModelAdapter supplies a listener; with any other adapter the view gets no
        // listener.
        if (adapter is FlexibleModelAdapter<*>) {
            holder.listener = adapter.listener
        }

        return holder
    }

    /**
     * Subclasses that override this should call super first so the view has the model before they
     * style it.
     */
    open fun bindHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>?>?, holder: ModelViewHolder<V>?, position: Int, payloads: MutableList<Any>?) {
        holder?.typedView?.model = model
    }
}
