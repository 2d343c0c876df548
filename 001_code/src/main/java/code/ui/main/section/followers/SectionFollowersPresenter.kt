/*
 * Loads the followers balance and relays changes in the stored balance to the view. loadData
 * fetches user fields on async schedulers and writes the followers value into Preferences without
 * touching the view. On attach, and only when the view has an activity, observeBalance watches the
 * Preferences LiveData with that activity as lifecycle owner and calls showBalance for each
 * non-null value. onStop drops pending requests.
 */
package code.ui.main.section.followers

import android.arch.lifecycle.Observer
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.interfaces.ILikesView
import io.reactivex.disposables.CompositeDisposable

class SectionFollowersPresenter constructor(private val api: Api) :
        BasePresenter<SectionFollowersContract.View>(),
        SectionFollowersContract.Presenter {

    private val tag: String = SectionFollowersPresenter::class.java.simpleName
    private var disposables = CompositeDisposable()

    override fun onViewAttached() {
        if (view.activity != null) {
            observeBalance()
        }
    }

    override fun onStop() {
        // clear cancels in-flight loadData requests but, unlike dispose, leaves the container
        // usable for later loads.
        disposables.clear()

        super.onStop()
    }

    override fun loadData() {
        // A response with null data leaves the stored balance unchanged; the view updates only
        // through the observer.
        disposables.add(
                api.getUserFields("followers")
                        .applyAsyncSchedulers()
                        .subscribe { response ->
                            response.data?.let { balance ->
                                Preferences.setCoinsForFollowers(balance.followers)
                            }
                        }
        )
    }

    private fun observeBalance() {
        // The observer is tied to the activity's lifecycle, so it keeps delivering until the
        // activity, not this fragment, is destroyed.
        view.activity?.let { owner ->
            Preferences.getCoinsForFollowersLive()
                    .observe(
                            owner,
                            Observer<Double> { value ->
                                value?.let {
                                    (view as? ILikesView)?.showBalance(value)
                                }
                            })
        }
    }
}
