package code.jobs.task

import android.provider.Settings
import android.webkit.CookieManager
import code.data.Account
import code.data.FbLoginData
import code.network.api.Api
import code.network.api.ApiResponse
import code.network.api.ClientException
import code.network.api.ILoginRequest
import code.network.api.LoginNativeRequest
import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import com.google.gson.Gson
import io.reactivex.Observable
import org.json.JSONObject
import shag.vmore.R
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executor

/**
 * Logs in to Facebook, with the login form (native) or by taking the session the web login page
 * left in the WebView (web), keeps the session and the profile, then creates or fetches the
 * account on the backend and keeps its token.
 */
class LoginTask(
        mainThread: MainThread,
        executor: Executor,
        private val api: Api
) : JsoupTask<ILoginRequest, Account>(mainThread, executor) {

    override val tag = "${super.tag} - ${LoginTask::class.java.simpleName}"

    // Landing on /login.php here is a failed login, not an expired session.
    override val loginCheck = false

    override fun doInBackground(params: ILoginRequest): Account {
        Tools.log(tag, "process(${params.requestType})")
        val cookies = if (params is LoginNativeRequest) postLoginForm(params) else webSessionCookies()
        Preferences.setUserCookies(cookies)
        // Without a session the home page is the login page, which shows no profile.
        val loginData = Parser.instance.getLoginFromDocument(createConnection(HOME_URL).addDefaultCookies().parseDocument().document)
                ?: throw ClientException(Res.getString(R.string.error_expiry_fb_login), 0, 401)
        Preferences.saveFbLoginData(loginData)
        return fetchAccount(loginData, params.requestType)
    }

    /**
     * Posts the login form with the credentials; a wrong login comes back to the login page with
     * its error.
     */
    private fun postLoginForm(request: LoginNativeRequest): Map<String, String> {
        val form = createConnection(LOGIN_URL).parseDocument().document.selectFirst("#login_form")
                ?: throw ClientException(Res.getString(R.string.default_connection_error), 0, 0)
        val response = loadRequest(form.absUrl("action"), false, form,
                mapOf("email" to request.login, "pass" to request.password), null, null, null, null)
        if (response.url().path == "/login.php") {
            throw ClientException(response.parse().selectFirst("#login_error")?.text(), 0, 401)
        }
        return response.cookies()
    }

    private fun webSessionCookies(): Map<String, String> =
            (CookieManager.getInstance().getCookie(realUrl(HOME_URL)) ?: "").split(";")
                    .map { it.trim().split("=", limit = 2) }
                    .filter { it.size == 2 }
                    .associate { it[0] to it[1] }

    private fun fetchAccount(loginData: FbLoginData, type: Int): Account {
        val json = JSONObject().put("id", loginData.userId).put("name", loginData.name)
                .put("avatar", loginData.avatar).put("language_code", Locale.getDefault().language).toString()
        val deviceId = Settings.Secure.getString(Res.requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        val created = await(api.createAccount(Tools.jsonToRequestBody(json), md5(json), deviceId))
        val token = Gson().let { it.fromJson(it.toJsonTree(created), Account::class.java).serverToken }
        val account = await(api.getUser("Bearer $token", type)) ?: throw ClientException(null, 0, 0)
        Preferences.setToken(token)
        return account.copy(fbProfile = loginData)
    }

    /**
     * The data of a backend call made on this thread; its error as the ClientException it is.
     */
    private fun <T> await(request: Observable<ApiResponse<T>>): T? = try {
        request.blockingFirst().data
    } catch (e: RuntimeException) {
        throw e.cause as? ClientException ?: e
    }

    private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val LOGIN_URL = "https://m.facebook.com/login.php"
        private const val HOME_URL = "https://m.facebook.com/home.php"
    }
}
