package code.ui.login

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import code.jobs.task.LoginTask
import code.jobs.task.LogoutTask
import code.network.api.Api
import code.network.api.LoginWebRequest
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Tools

import io.reactivex.functions.Consumer

import shag.vmore.R

/**
 * The login through the Facebook login page in a WebView: once the page leaves the login form
 * for a Facebook page, the session it left is taken (LoginTask) and the app starts again logged in.
 */
class LoginPresenter(private val loginTask: LoginTask,
                     private val logoutTask: LogoutTask,
                     private val api: Api)
    : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    private val tag = LoginPresenter::class.java.simpleName

    override fun onDestroy() {
        loginTask.dispose()
        logoutTask.dispose()
        super.onDestroy()
    }

    override fun start() {
        view.setLoading(true)
    }

    /**
     * Called for each page the WebView opens: a web page past the login form means logged in.
     */
    override fun loadUrl(string: String) {
        Tools.log(tag, "loadUrl($string)")
        if (string.startsWith("http") && Uri.parse(string).path != "/login.php" && loginTask.isIdle()) login(string)
    }

    override fun login(string: String) {
        view.setLoading(true)
        loginTask.runWithErrorHandler(LoginWebRequest(), Consumer { onLogin() }, Consumer {
            Tools.logE(tag, "!!ERROR login($string)", it)
            view.setLoading(false)
            view.showMessage(it.message ?: "")
        })
    }

    override fun errorLoad(webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?, webResourceError: WebResourceError?) {
        Tools.logE(tag, "errorLoad(${webResourceRequest?.url}, ${webResourceResponse?.statusCode})")
        view.hideProgress()
        view.showError(R.string.default_connection_error)
    }

    override fun onLogin() {
        Tools.restartApp(view.getActivity())
    }

    /**
     * Ends the session an earlier login left in the WebView and wipes that account's local data,
     * so the page starts at the login form.
     */
    override fun logout() {
        CookieManager.getInstance().removeAllCookies(null)
        logoutTask.run(Preferences.getUserId())
    }
}
