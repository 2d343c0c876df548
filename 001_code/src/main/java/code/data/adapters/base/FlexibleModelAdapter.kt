/*
 * FlexibleAdapter that carries one IModelView.Listener. AdapterItem.createHolder hands this
 * listener to every holder it creates.
 */
package code.data.adapters.base

import code.utils.interfaces.IModelView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class FlexibleModelAdapter<T : IFlexible<*>?> : FlexibleAdapter<T> {
    /**
     * The listener is required and fixed at construction, so every created holder gets the same
     * non-null listener.
     */
    val listener: IModelView.Listener
    constructor(listener: IModelView.Listener) : super(ArrayList()) {
        this.listener = listener
    }

    constructor(items: List<T>?, o: Any?, listener: IModelView.Listener) : super(items, o) {
        this.listener = listener
    }
}
