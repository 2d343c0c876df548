package code.ui.login

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import code.di.PresenterComponent
import code.jobs.task.JsoupTask
import code.ui.base.PresenterActivity
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import shag.vmore.R

/**
 * The login through the Facebook login page (of the stand-in when facebook.url is set), shown in a
 * WebView; the presenter takes the session the page leaves.
 */
class LoginActivity : PresenterActivity(), LoginContract.View {

    override val logTag: String = LoginActivity::class.java.simpleName
    override val layoutId = R.layout.activity_login

    @Inject
    override lateinit var presenter: LoginContract.Presenter

    override fun injectComponent(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun initViews2() {
        presenter.attach(this)
        presenter.logout()
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                url?.let { presenter.loadUrl(it) }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgress()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) presenter.errorLoad(request, null, error)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                if (request?.isForMainFrame == true) presenter.errorLoad(request, errorResponse, null)
            }
        }
        presenter.start()
        webView.loadUrl(JsoupTask.realUrl(LOGIN_URL))
    }

    override fun trackScreen() {
        Tools.trackEvent(application, this, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.login)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.login)
        })
    }

    override fun showError(errorResource: Int) {
        Tools.showToast(getString(errorResource))
    }

    override fun showMessage(message: String) {
        Tools.showToast(message)
    }

    override fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun hideProgress() {
        setLoading(false)
    }

    override fun getActivity(): Activity = this

    override fun getLayoutId2(): Int = layoutId

    companion object {
        private const val LOGIN_URL = "https://m.facebook.com/login.php"
    }
}
