package code.utils.interfaces

/**
 * A view that shows one model and reports actions on it to its listener.
 */
interface IModelView<T> {
    var model: T?
    var listener: Listener?

    interface Listener {
        fun onModelAction(actionId: Int, model: Any)
    }
}
