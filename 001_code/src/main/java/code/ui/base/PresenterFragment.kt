/*
 * Base fragment that gets its dependencies from the app-wide component as soon as it is attached
 * and builds its views once they exist. It forwards each lifecycle step from start to destroy to
 * its presenter, always after the framework callback. Subclasses supply inject, setupViews and the
 * presenter; while the presenter is null, every forwarding call does nothing.
 */
package code.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View

import code.FbGuestsApp
import code.di.PresenterComponent
import code.di.PresenterModule

abstract class PresenterFragment : BaseFragment() {

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs before any view exists, so injected fields are ready by the time setupViews is
        // called.
        inject(FbGuestsApp.appComponent.presenterComponent(PresenterModule(this)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    protected abstract fun inject(injector: PresenterComponent)

    protected abstract fun setupViews()

    protected abstract val presenter: BaseContract.Presenter<*>?
}
