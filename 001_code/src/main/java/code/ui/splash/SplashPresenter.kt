package code.ui.splash

import code.data.AppParams
import code.network.api.Api
import code.network.api.ClientException
import code.network.api.base.applyAsyncSchedulers
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Tools

import io.reactivex.disposables.CompositeDisposable

/**
 * The start: the app configuration (with the update offer), the auth check on the backend, and
 * the route that the view takes from them.
 */
class SplashPresenter(private val api: Api) : BasePresenter<SplashContract.View>(), SplashContract.Presenter {

    private val tag = SplashPresenter::class.java.simpleName

    private val disposables = CompositeDisposable()

    /**
     * Set once the update was offered, so loading again after a dismissed update goes on to the
     * auth check.
     */
    private var updateOffered = false

    override fun onViewAttached() {
        loadUpdate()
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    /**
     * Fetches the configuration, keeps it where the app reads it, and offers its update, if any.
     */
    override fun loadUpdate() {
        if (updateOffered) {
            checkAuth()
            return
        }
        disposables.add(api.getAppConfigurations().applyAsyncSchedulers().subscribe({ response ->
            val params = response.data ?: AppParams()
            Preferences.setAppParams(params)
            val update = params.update
            if (update != null) {
                updateOffered = true
                view.showUpdate(update)
            } else {
                checkAuth()
            }
        }, { showError(it) }))
    }

    /**
     * A stored token counts when the backend still takes it (the balance is read with it).
     */
    override fun checkAuth() {
        if (Preferences.getToken().isNullOrEmpty()) {
            navigateNext()
            return
        }
        disposables.add(api.getUserFields("coins,likes,followers").applyAsyncSchedulers().subscribe({ response ->
            response.data?.let {
                Preferences.setCoinsForAvowals(it.coins)
                Preferences.setCoinsForLikes(it.likes)
                Preferences.setCoinsForFollowers(it.followers)
            }
            navigateNext()
        }, {
            if (it is ClientException && it.status == 401) {
                view.showNavigation(false, isAlternativeMode())
            } else {
                showError(it)
            }
        }))
    }

    /**
     * Routes with what is stored: logged in when a token is kept.
     */
    override fun navigateNext() {
        view.showNavigation(!Preferences.getToken().isNullOrEmpty(), isAlternativeMode())
    }

    private fun isAlternativeMode() = Preferences.getAppSections().alternativeMode == 1

    /**
     * A backend error shows its code (over startMode); no answer at all asks to check the
     * connection.
     */
    private fun showError(error: Throwable) {
        Tools.logE(tag, "!!ERROR", error)
        view.showStatus(if (error is ClientException) view.startMode + error.code else view.errorMode)
    }
}
