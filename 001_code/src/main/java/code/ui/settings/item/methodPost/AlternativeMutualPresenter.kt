/*
 * Loads the mutual likes for the stored user id and passes the data, which may be null, to the
 * view; any error shows the empty state. Loading starts on attach and on each refresh, and pending
 * requests are cleared in onStop.
 */
package code.ui.settings.item.methodPost

import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import io.reactivex.disposables.CompositeDisposable

class AlternativeMutualPresenter(private val mApi: Api) : BasePresenter<AlternativeMutualContract.View>(), AlternativeMutualContract.Presenter {

    private val tag = AlternativeMutualPresenter::class.java.simpleName
    private var compositeDisposable = CompositeDisposable()

    override fun onViewAttached() {
        loadAlternatives()
    }

    override fun onStop() {
        compositeDisposable.clear()
        super.onStop()
    }

    override fun loadAlternatives() {
        compositeDisposable.add(mApi.getMutualLikes(Preferences.getUserId().toString()).applyAsyncSchedulers()
                .subscribe({
                    view.showAlternatives(it.data)
                }, {
                    view.showEmpty()
                }))
    }
}
