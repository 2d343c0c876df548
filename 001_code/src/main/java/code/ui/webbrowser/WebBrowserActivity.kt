package code.ui.webbrowser

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import code.ui.base.BaseActivity
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.ActivityRequestCode
import code.utils.consts.Category
import code.utils.consts.ScreenName
import shag.vmore.R

/**
 * A web page under a toolbar with its header: the privacy policy, or a Facebook page of the account
 * (facebookSession), such as an object whose audience the user changes there. Its caller gets
 * ActivityRequestCode.WEB_BROWSER back when it closes.
 */
class WebBrowserActivity : BaseActivity() {

    override val logTag: String = WebBrowserActivity::class.java.simpleName
    override val layoutId = R.layout.activity_web_browser

    companion object {

        /** fragment: the fragment or activity that gets the result. */
        fun open(fragment: Any, url: String, header: String, facebookSession: Boolean = false) {
            val intent = Intent(Res.requireContext(), WebBrowserActivity::class.java)
                    .putExtra("URL", url)
                    .putExtra("HEADER", header)
                    .putExtra("FACEBOOK_SESSION", facebookSession)
            Tools.startActivityForResult(fragment, intent, ActivityRequestCode.WEB_BROWSER.code)
        }
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra("HEADER")
        var url = intent.getStringExtra("URL") ?: ""
        if (intent.getBooleanExtra("FACEBOOK_SESSION", false)) {
            // As JsoupTask: the setting facebook.url takes the Facebook host's place, and the session's cookies go along.
            url = System.getProperty("facebook.url")?.let { url.replaceFirst(Regex("^https?://([a-z0-9-]+\\.)*facebook\\.com"), it) } ?: url
            Preferences.getUserCookies().forEach { (name, value) -> CookieManager.getInstance().setCookie(url, "$name=$value") }
        }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
        webView.loadUrl(url)
        trackScreen()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun trackScreen() {
        Tools.trackEvent(application, this, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.webBrowser)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.webBrowser)
        })
    }
}
