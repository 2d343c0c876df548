package code.ui.base

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Intent

abstract class BasePresenter<V : BaseContract.View> : BaseContract.Presenter<V> {

    protected lateinit var view: V

    private val observerRemovals = ArrayList<() -> Unit>()

    protected open fun onViewAttached(){}

    /**
     * view is set before onViewAttached, so the hook can use it. Reading view before attach
     * throws.
     */
    override fun attach(view: V) {
        this.view = view
        onViewAttached()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    /**
     * Observes as observe does, and keeps the observer for removeTrackedObservers, which takes
     * back only this presenter's own from view models that other screens of the activity share.
     */
    protected fun <T> LiveData<T>.observeTracked(owner: LifecycleOwner, observer: Observer<T>) {
        observe(owner, observer)
        observerRemovals.add { removeObserver(observer) }
    }

    protected fun removeTrackedObservers() {
        observerRemovals.forEach { it() }
        observerRemovals.clear()
    }
}
