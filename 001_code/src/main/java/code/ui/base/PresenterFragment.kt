package code.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View

import code.FbGuestsApp
import code.di.PresenterComponent
import code.di.PresenterModule

abstract class PresenterFragment : BaseFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens on attach, before views exist, so the presenter is ready for
        // setupViews and the lifecycle hooks below.
        inject(FbGuestsApp.getAppComponent().plus(PresenterModule(this)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun j() {
        super.j()
        // Each hook calls super first; a null presenter gets nothing forwarded.
        getPresenter()?.onStart()
    }

    override fun C() {
        super.C()
        getPresenter()?.onResume()
    }

    override fun l_() {
        super.l_()
        getPresenter()?.onPause()
    }

    override fun m_() {
        super.m_()
        getPresenter()?.onStop4()
    }

    override fun n_() {
        super.n_()
        getPresenter()?.onDestroy()
    }

    protected abstract fun inject(injector: PresenterComponent)

    protected abstract fun setupViews()

    protected abstract fun getPresenter(): BaseContract.Presenter<*>?
}
