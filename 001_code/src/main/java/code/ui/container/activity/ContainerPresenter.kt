/*
 * Presenter that keeps the container's coin-balance display in step with the stored value. Once a
 * view with an activity is attached, it observes the balance LiveData tied to that activity's
 * lifecycle and passes each non-null value to setScore. onStop clears its own disposables before
 * the base presenter's stop runs.
 */
package code.ui.container.activity

import android.arch.lifecycle.Observer

import code.ui.base.BasePresenter
import code.utils.Preferences

import io.reactivex.disposables.CompositeDisposable

class ContainerPresenter : BasePresenter<ContainerContract.View>(), ContainerContract.Presenter {

    private val tag = ContainerPresenter::class.java.simpleName

    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun onViewAttached() {
        if (view.activity != null) {
            observeScore()
        }
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    private fun observeScore() {
        view.activity?.let { activity ->
            Preferences.getCoinsForAvowalsLive().observe(activity, Observer {
                it?.let { view.setScore(it) }
            })
        }
    }
}
