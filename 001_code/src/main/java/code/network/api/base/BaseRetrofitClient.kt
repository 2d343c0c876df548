/*
 * Builds a Retrofit service of type T over OkHttp, with per-request headers, an interceptor that
 * wraps responses, optional body logging, Gson conversion and RxJava2 call adapters. The
 * constructor runs initRetrofit at once, so apiClass, createInterceptors, customizeBuilder and
 * createGsonBuilder are called during base construction, before subclass properties are
 * initialized. buildHeaders alone runs later, once per request.
 */
package code.network.api.base

import code.utils.Tools
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

abstract class BaseRetrofitClient<T : Any>(baseUrl: String, withLogging: Boolean) {

    /**
     * Assigned by initRetrofit from the constructor, so it is set once construction ends.
     */
    lateinit var api: T
    val tag: String = BaseRetrofitClient::class.java.simpleName

    init {
        initRetrofit(baseUrl, withLogging)
    }

    abstract fun apiClass(): Class<T>

    protected open fun buildHeaders(): Map<String, String> = HashMap()

    protected open fun customizeBuilder(builder: Retrofit.Builder) {}

    protected open fun createInterceptors(withLogging: Boolean): List<Interceptor>? {
        val interceptors = ArrayList<Interceptor>()

        //Add header
        interceptors.add(Interceptor { chain ->
            val builder = chain.request().newBuilder()
            // Called on every request, so a header value such as a token takes effect on the next
            // call; addHeader keeps any header of the same name already on the request.
            for (entry in buildHeaders()) {
                builder.addHeader(entry.key, entry.value)
            }
            chain.proceed(builder.build())
        })

        //Make a wrapper
        interceptors.add(Interceptor { chain ->

            val response = chain.proceed(chain.request())
            val code = response.code()
            // string() consumes the body, so a new body has to be built for the response that is
            // returned.
            val body = response.body()?.string()
            val mediaType = response.body()?.contentType()

            try {
                if (response.request().method() == "GET") {
                    val url = response.request().url().toString()
                    // Only GET responses whose URL contains "user" go to the crash log; any error
                    // while logging is caught so the response still goes through.
                    if (url.contains("user")) {
                        Tools.logCrashlytics("Response on " + response.request().method() + " " + response.request().url() + ":" + body)
                    }
                }
            } catch (e: Throwable) {
                Tools.logCrash(tag, "ERROR!!! writeResponseToLog()", e)
            }

            // A 2xx body is wrapped, e.g. 201 with {"id":5} becomes
            // {"status":201,"data":{"id":5}}; a missing body gives "data":null.
            if (code in 200..299) {
                val newBody = ResponseBody.create(mediaType, "{\"status\":$code,\"data\":$body}")
                response.newBuilder().body(newBody).build()
            } else {
                // pass the error body through unchanged, but with code 200
                val oldBody = ResponseBody.create(mediaType, body)
                response.newBuilder().code(200).body(oldBody).build()
            }
        })

        //Add logging
        if (withLogging) {
            // Added after the wrapper, so it logs the request with headers already added and the
            // raw response before wrapping.
            interceptors.add(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        return interceptors
    }

    protected fun createCallAdapters(): List<CallAdapter.Factory>? {
        val adapters = ArrayList<CallAdapter.Factory>()
        adapters.add(RxJava2CallAdapterFactory.create())
        return adapters
    }

    protected val connectTimeout: Int
        get() = 30

    protected val readTimeout: Int
        get() = 30

    protected fun initRetrofit(baseUrl: String, withLogging: Boolean) {
        val okBuilder = OkHttpClient.Builder()

        createInterceptors(withLogging)?.let { interceptors ->
            for (interceptor in interceptors) {
                okBuilder.addInterceptor(interceptor)
            }
        }

        okBuilder.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        okBuilder.readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)

        val gson = createGsonBuilder().create() ?: Gson()

        val retrofitBuilder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okBuilder.build())

        // Runs before the Gson converter and call adapters are added, so converters added here are
        // tried first.
        customizeBuilder(retrofitBuilder)

        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))

        createCallAdapters()?.let { adapters ->
            for (adapter in adapters) {
                retrofitBuilder.addCallAdapterFactory(adapter)
            }
        }

        val retrofit = retrofitBuilder.build()
        api = retrofit.create(apiClass())
    }

    protected open fun createGsonBuilder(): GsonBuilder =
            GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
}
