/*
 * Presenter for the guests section: it holds the Api and a CompositeDisposable, which onStop
 * clears before handing on to the base presenter's onStop.
 */
package code.ui.main.section.guests

import code.network.api.Api
import code.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class SectionGuestsPresenter
        (private val api: Api) : BasePresenter<SectionGuestsContract.View>(), SectionGuestsContract.Presenter {

    private val tag: String
    private var disposables: CompositeDisposable = CompositeDisposable()

    init {
        tag = SectionGuestsPresenter::class.java.simpleName
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

}
