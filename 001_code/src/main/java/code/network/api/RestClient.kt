package code.network.api

import code.network.api.base.BaseRetrofitClient
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.isTesting
import com.google.gson.GsonBuilder
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale

/**
 * The URL and the isTesting flag go to the base constructor, which builds the Retrofit instance at
 * once. isTesting also switches on full body logging. The JVM property backend.url overrides the
 * placeholder URL.
 */
class RestClient : BaseRetrofitClient<Api>(System.getProperty("backend.url") ?: "https://backend.example/api/", isTesting), ApiClient {

    override fun getApi(): Api = api

    override fun apiClass() = Api::class.java

    override fun buildHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["client"] = "Android"
        headers["api-version"] = 2.toString()
        headers["app-version"] = Tools.getCurrentVersionCode().toString()
        headers["Accept-Language"] = Locale.getDefault().toString()
        // rawOffset is in milliseconds and ignores daylight saving, so UTC+3 is sent as
        // "10800000".
        headers["Time-Zone"] = GregorianCalendar().timeZone.rawOffset.toString()
        headers["package"] = "shag.vmore"

        // The header is added only while a token is stored.
        Preferences.getToken()?.let {
            headers["Authorization"] = "Bearer $it"
        }
        return headers
    }

    /**
     * This keeps the base date format and adds the ApiResponse adapter, which reads the status and
     * data envelope built by the interceptor.
     */
    override fun createGsonBuilder(): GsonBuilder =
            super.createGsonBuilder().apply {
                registerTypeAdapter(ApiResponse::class.java, ResponseDeserializer())
            }
}
