/*
 * Keeps a CompositeDisposable that is cleared in onStop; it makes no requests and has no view
 * logic.
 */
package code.ui.settings.item.methodPost

import code.network.api.Api
import code.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class MethodPostPresenter(private val mApi: Api) : BasePresenter<MethodPostContract.View>(), MethodPostContract.Presenter {

    private val tag = MethodPostPresenter::class.java.simpleName
    private var compositeDisposable = CompositeDisposable()

    override fun onStop() {
        compositeDisposable.clear()
        super.onStop()
    }
}
