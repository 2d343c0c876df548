package code.ui.loginNative

import android.arch.lifecycle.ViewModelProvider

import code.jobs.task.LoginTask
import code.jobs.task.LogoutTask
import code.network.api.LoginNativeRequest
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Tools

import io.reactivex.functions.Consumer

import org.jsoup.Connection

/**
 * The login with the Facebook login form (AuthView): LoginTask posts it, and the app starts again
 * logged in.
 */
class LoginNativePresenter(private val loginTask: LoginTask,
                           private val logoutTask: LogoutTask)
    : BasePresenter<LoginNativeContract.View>(), LoginNativeContract.Presenter {

    private val tag = LoginNativePresenter::class.java.simpleName

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onDestroy() {
        loginTask.dispose()
        logoutTask.dispose()
        super.onDestroy()
    }

    /**
     * The form is shown once what an earlier account left on the device is wiped.
     */
    override fun start() {
        logoutTask.run(Preferences.getUserId())
        view.hideProgress()
    }

    override fun login2(login: String, password: String) {
        view.showProgress()
        loginTask.runWithErrorHandler(LoginNativeRequest(login, password), Consumer {
            Tools.restartApp(view.getActivity())
        }, Consumer {
            Tools.logE(tag, "!!ERROR login2()", it)
            view.hideProgress()
            view.showMessage(it.message ?: "")
        })
    }

    /**
     * A Facebook answer to a login request (named by key) goes back to the form.
     */
    override fun onLoginResponse(key: String, response: Connection.Response) {
        Tools.log(tag, "onLoginResponse($key, ${response.statusCode()})")
        view.hideProgress()
        view.showResponse(response)
    }
}
