/*
 * Fetches the like candidates for the stored user id, shuffles them and hands them to the view one
 * at a time in a cycle. Likes are sent fire-and-forget, and errors are only logged. All
 * subscriptions share one CompositeDisposable, which is cleared in onStop.
 */
package code.ui.settings.item.methodPost

import code.data.AlternativeObject
import code.network.api.Api
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Tools
import io.reactivex.disposables.CompositeDisposable

class AlternativeLikePresenter(private val mApi: Api) : BasePresenter<AlternativeLikeContract.View>(), AlternativeLikeContract.Presenter {

    private val tag = AlternativeLikePresenter::class.java.simpleName
    private var compositeDisposable = CompositeDisposable()

    /**
     * Stays null until the first successful fetch; each fetch replaces it.
     */
    private var alternatives: MutableList<AlternativeObject>? = null
    /**
     * Holds the position of the last returned item; -1 makes the first call return index 0.
     */
    private var index: Int = -1

    override fun onViewAttached() {
        like()
    }

    override fun onStop() {
        // clear() disposes in-flight requests but keeps the container usable for later calls.
        compositeDisposable.clear()
        super.onStop()
    }

    override fun like() {
        compositeDisposable.add(mApi.getObjectsForLikes(Preferences.getUserId().toString()).applyAsyncSchedulers()
                .subscribe({
                    // Null data leaves the list null, so getAlternative returns null and the view
                    // shows empty.
                    alternatives = it.data?.toMutableList()
                    alternatives?.shuffle()
                    view.onLikeSuccess()
                }, {
                    view.onLikeFailure()
                }))
    }

    /**
     * Likes the shown object on the backend; the view goes on to the next one at once.
     */
    override fun likeObject(alternative: AlternativeObject) {
        // The view has already advanced, so a failure here does not change what is shown.
        compositeDisposable.add(mApi.likeObject(alternative.facebookId.toString(), "done").applyAsyncSchedulers()
                .subscribe({}, { Tools.logE(tag, "!!ERROR likeObject(${alternative.facebookId})", it) }))
    }

    override fun getAlternative(): AlternativeObject? {
        if (alternatives == null || alternatives!!.isEmpty()) {
            return null
        }

        // Size 3 from index -1 gives 0, 1, 2, then 3 wraps to 0; with index 2 after a refetch to
        // size 2, the next index is 3, which wraps to 0.
        index++
        if (index >= alternatives!!.size) {
            index = 0
        }
        return alternatives?.getOrNull(index)
    }
}
