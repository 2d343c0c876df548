/*
 * Presenter for the notification settings screen: it keeps an Api and a CompositeDisposable, and
 * its only shown behaviour is clearing that disposable container in onStop before the base class
 * runs.
 */
package code.ui.settings.item.notifications

import code.network.api.Api
import code.ui.base.BasePresenter

import io.reactivex.disposables.CompositeDisposable

class NotificationsPresenter(
        private val api: Api
) : BasePresenter<NotificationsContract.View>(), NotificationsContract.Presenter {

    private val logTag = NotificationsPresenter::class.java.simpleName

    private var disposables = CompositeDisposable()

    override fun onStop() {
        disposables.clear()

        super.onStop()
    }
}
