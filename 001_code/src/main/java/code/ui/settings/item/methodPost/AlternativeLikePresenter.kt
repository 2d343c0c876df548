package code.ui.settings.item.methodPost

import code.data.AlternativeObject
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import io.reactivex.disposables.CompositeDisposable

class AlternativeLikePresenter(private val mApi: Api) : BasePresenter<AlternativeLikeContract.View>(), AlternativeLikeContract.Presenter {

    private val tag = AlternativeLikePresenter::class.java.simpleName
    private var compositeDisposable = CompositeDisposable()

    /**
     * Stays null until the first successful load. Null data from the server also leaves it null.
     */
    private var alternatives: MutableList<AlternativeObject>? = null
    /**
     * Starts at -1 so the first getAlternative() returns element 0. It is not reset on reload.
     */
    private var index: Int = -1

    override fun onViewAttached() {
        like()
    }

    override fun onStop() {
        compositeDisposable.a()
        super.onStop()
    }

    override fun like() {
        compositeDisposable.a(applyAsyncSchedulers(mApi.getObjectsForLikes(Preferences.getUserId().toString()))
                .subscribe({
                    alternatives = it.data?.toMutableList()
                    // Shuffled on every load, so the order differs each time.
                    alternatives?.shuffle()
                    v().onLikeSuccess()
                }, {
                    v().onLikeFailure()
                }))
    }

    override fun getAlternative(): AlternativeObject? {
        if (alternatives == null || alternatives!!.isEmpty()) {
            return null
        }

        index++
        if (index >= alternatives!!.size) {
            index = 0
        }
        return alternatives?.getOrNull(index)
    }
}
