/*
 * ViewHolder that keeps its item view cast to the concrete type and forwards a listener to it. The
 * cast is unchecked, so a wrong layout type fails only when typedView is used as V.
 */
package code.data.adapters.base

import android.support.v7.widget.RecyclerView
import android.view.View

import code.utils.interfaces.IModelView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

class ModelViewHolder<V : View>(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?) : FlexibleViewHolder(view, adapter) {

    //Direct access to the View
    val typedView: V = view as V

    var listener: IModelView.Listener? = null
        set(t) {
            field = t
            // Assigning null does not clear the listener already set on the view; it only clears
            // the holder's own field.
            if (t != null) {
                val s = typedView
                if (s is IModelView<*>) {
                    s.listener = t
                }
            }
        }
}
