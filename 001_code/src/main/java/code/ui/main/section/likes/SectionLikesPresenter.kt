/*
 * Loads the user's likes balance and pushes balance changes to the view. loadSections requests the
 * likes field and passes results to LoadBalanceConsumer, which writes them to preferences.
 * observeBalance starts on attach, watches the preference live data and calls showBalance on views
 * implementing ILikesView. Pending requests are cleared on stop.
 */
package code.ui.main.section.likes

import android.arch.lifecycle.Observer
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.interfaces.ILikesView
import io.reactivex.disposables.CompositeDisposable

class SectionLikesPresenter(private val api: Api) : BasePresenter<SectionLikesContract.View>(),
        SectionLikesContract.Presenter {

    private val tag = SectionLikesPresenter::class.java.simpleName
    private val disposables = CompositeDisposable()

    //region ===================== View Lifecycle ========================= //

    override fun onViewAttached() {
        view.activity?.let {
            observeBalance()
        }
    }

    override fun onStop() {
        // clear disposes in-flight requests but keeps the container usable for later loadSections
        // calls.
        disposables.clear()
        super.onStop()
    }

    //endregion

    //region ===================== Load Data ========================= //

    override fun loadSections() {
        disposables.add(api.getUserFields("likes").applyAsyncSchedulers()
                .subscribe(LoadBalanceConsumer))
    }

    //endregion

    //region ===================== Coins for likes ========================= //

    private fun observeBalance() {
        view.activity?.let {
            // Bound to the activity lifecycle, so updates arrive only while it is started and stop
            // when it is destroyed.
            Preferences.coinsForLikesLive.observe(it, Observer { coins ->
                coins?.let { (view as? ILikesView)?.showBalance(it) }
            })
        }
    }

    //endregion

}
