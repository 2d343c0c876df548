/*
 * Presenter whose only working action is logout, which passes true, the injected logout task and
 * the attached view's activity to Tools.logoutNew; the other lifecycle hooks are empty apart from
 * the base onStop call.
 */
package code.ui.main

import android.app.Activity

import code.jobs.task.LogoutTask
import code.network.api.Api
import code.ui.base.BasePresenter
import code.utils.Tools

import io.reactivex.disposables.CompositeDisposable

class AlternativeMainPresenter(private val api: Api,
                               private val logoutTask: LogoutTask)
    : BasePresenter<AlternativeMainContract.View>(),
        AlternativeMainContract.Presenter {

    private val tag = AlternativeMainPresenter::class.java.simpleName

    private val disposables = CompositeDisposable()


    override fun onViewAttached() {

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {

    }


    override fun onDestroy() {

    }


    override fun logout() {
        // view!! throws if logout runs while no view is attached.
        Tools.logoutNew(true, logoutTask, view!!.getActivity() as Activity)
    }

}
