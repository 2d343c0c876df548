/*
 * Provides a base for background tasks that fetch web pages with Jsoup. createObservable runs the
 * subclass's doInBackground inside an RxJava Observable, which emits one result or a
 * ClientException. createConnection rewrites the host through realUrl, sets a browser user agent,
 * a 60-second timeout and redirect following, and wraps the connection in ConnectionWrapper. Its
 * builder methods add cookies, form data and files, and then execute logs the request as a curl
 * line, sends it and flags a redirect to the login page. loadHtml and loadRequest offer the same
 * path to LoaderHtml and LoaderRequests callers.
 */
package code.jobs.task

import code.data.DocResponse
import code.model.LoaderHtml
import code.model.LoaderRequests
import code.model.Pair
import code.network.api.ClientException
import code.utils.Preferences
import code.utils.Tools

import io.reactivex.Observable

import java.io.InputStream
import java.util.concurrent.Executor

import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

abstract class JsoupTask<Params, Result>(
        mainThread: MainThread,
        executor: Executor
) : ObservableTask<Params, Result>(mainThread, executor), LoaderHtml, LoaderRequests {
    /**
     * Subclasses extend this log prefix. When loginCheck is true, execute reports a redirect to
     * /login.php by setting global error code 2.
     */
    open val tag: String = "!OkHttp!"
    open val loginCheck = true

    @Throws(Exception::class)
    abstract fun doInBackground(params: Params): Result

    protected fun createConnection(url: String?): ConnectionWrapper {
        // A null url fails here, before any network work.
        val realUrl = realUrl(url ?: throw RuntimeException("no url"))
        val connectionRaw = Jsoup.connect(realUrl)
        val connection = configureConnection(realUrl, connectionRaw)
        return ConnectionWrapper(connection)
    }

    /**
     * The timeout is in milliseconds. The same connection object is changed in place and returned.
     */
    private fun configureConnection(url: String, connection: Connection): Connection {
        connection
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36")
                .timeout(60000)
                .followRedirects(true)
        return connection
    }

    /**
     * Here jsRender only decides whether the stored user cookies are sent.
     */
    override fun loadHtml(url: String, jsRender: Boolean): Connection.Response {
        return when {
            jsRender -> createConnection(url)
                    .addDefaultCookies()
                    .execute(false)
            else -> createConnection(url)
                    .execute(false)
        }
    }

    /**
     * Each argument is optional, and when all are null a plain GET is sent. Steps run in order:
     * default cookies, form fields (which switch to POST), explicit cookies, POST values and
     * files.
     */
    override fun loadRequest(url: String,
                             defaultCookies: Boolean?,
                             formTag: Element?,
                             formFields: Map<String, String>?,
                             exceptFields: List<String>?,
                             values: Map<String, String>?,
                             cookies: Map<String, String>?,
                             files: Map<String, Pair<String, InputStream>>?
    ): Connection.Response =
            createConnection(url)
                    .apply {
                        if (defaultCookies == true) addDefaultCookies()

                        if (formFields != null)
                            addFormFields(formTag, formFields, exceptFields)

                        if (cookies != null)
                            // These are added after the default cookies, so a cookie with the same
                            // name replaces the stored value.
                            addCookies(cookies)

                        if (values != null)
                            usePost().addData(values)

                        if (files != null)
                            addFiles(files)
                    }
                    .execute(false)

    /**
     * doInBackground runs at subscription time on the subscriber's scheduler. On failure the
     * onError hook runs first, and any exception that is not a ClientException is wrapped in one,
     * so subscribers only ever receive ClientException.
     */
    override fun createObservable(params: Params): Observable<Result> {
        return Observable.create({ observable ->
            try {
                observable.onNext(doInBackground(params))
                observable.onComplete()
            } catch (th: Throwable) {
                Tools.logE(tag, "!!ERROR prepareObservable($params)", th)
                onError(th)
                if (th is ClientException) observable.onError(th) else observable.onError(ClientException(th))
            }
        })
    }

    /**
     * This hook does nothing by default. Subclasses can override it to react to failures before
     * the Observable reports them.
     */
    open fun onError(e: Throwable) {}

    /**
     * It is an inner class so that it can read the task's tag and loginCheck.
     */
    inner class ConnectionWrapper(private val connection: Connection) {
        fun execute(loginValidation: Boolean): Connection.Response {
            // Ignoring the content type keeps Jsoup from throwing on responses that are not HTML
            // or text.
            val request = connection.request().ignoreContentType(true)

            var headersString = ""
            for ((key, value) in request.headers())
                headersString += "-H \"$key: $value\" \\\n"

            // Cookie and form values are masked so that session data does not end up in the log
            var cookiesString = ""
            for ((key, _) in request.cookies()) cookiesString += "$key=***; "

            var requestDataStr = ""
            for (values in request.data()) {
                requestDataStr += "${values.key()}=***&"
            }

            // Logs the request as an equivalent curl command
            var request2 = "curl -X ${request.method()} \"${request.url()}\" \\\n" +
                    headersString +
                    "-H \"cookie: $cookiesString\" \\\n"
            // The trailing "&" is cut off. The data line is written only when form data exists.
            if (requestDataStr.isNotEmpty()) request2 += "--data \"${requestDataStr.substring(0, requestDataStr.length - 1)}\""

            Tools.logE(tag, request2)
            val response = connection.execute()

            var headers = ""
            for ((key, value) in response.headers()) {
                headers += "    $key:$value\n"
            }
            var cookies = ""
            for ((key, value) in response.cookies()) {
                cookies += "    $key:$value\n"
            }
            if (loginCheck) {
                val url = response.url()
                // Redirects have already been followed, so this is the final URL. The response is
                // still returned after the flag is set.
                if (url.path == "/login.php") {
                    Tools.setGlobalError(2)
                }
            }
            Tools.logI(tag, "<-- ${response.statusCode()} ${response.statusMessage()} ${response.url()}")
            return response
        }

        fun parseDocument(): DocResponse {
            // The body is parsed into a Jsoup Document, and DocResponse pairs it with the raw
            // response.
            val response = execute(true)
            Tools.logE(tag, "END PARSE\n")
            return DocResponse(response, response.parse())
        }

        fun addCookies(cookies: Map<String, String>): ConnectionWrapper {
            cookies.forEach { entry -> connection.cookie(entry.key, entry.value) }
            return this
        }

        fun usePost(): ConnectionWrapper {
            connection.method(Connection.Method.POST)
            return this
        }

        fun addData(data: Map<String, String>): ConnectionWrapper {
            data.forEach { entry -> connection.data(entry.key, entry.value) }
            return this
        }

        fun addFiles(data: Map<String, Pair<String, InputStream>>): ConnectionWrapper {
            // val0 is passed as the upload file name and val1 as its stream.
            data.forEach { entry -> connection.data(entry.key, entry.value.val0, entry.value.val1) }
            return this
        }

        fun addDefaultCookies(): ConnectionWrapper {
            return addCookies(Preferences.getUserCookies())
        }

        /**
         * For example, a form with hidden inputs a and b and exceptFields ["b"] sends a and then
         * every formFields entry. A null formTag sends only formFields. Only inputs of type hidden
         * or submit are copied.
         */
        fun addFormFields(formTag: Element?, formFields: Map<String, String>, exceptFields: List<String>?) : ConnectionWrapper {
            connection.method(Connection.Method.POST)

            formTag
                    ?.getElementsByTag("input")
                    ?.filter { it.attr("type") == "hidden" || it.attr("type") == "submit" }
                    ?.forEach {
                        if (exceptFields == null) {
                            connection.data(it.attr("name"), it.attr("value"))
                        } else {
                            if (!exceptFields.contains(it.attr("name"))) {
                                connection.data(it.attr("name"), it.attr("value"))
                            }
                        }
                    }
            formFields.forEach { entry ->
                connection.data(entry.key, entry.value)
            }

            return this
        }
    }

    companion object {
        /**
         * The url with the Facebook host (m., mbasic., www. or bare facebook.com) replaced by the
         * setting facebook.url, when it is set; the web login page is reached the same way.
         */
        fun realUrl(url: String): String =
                System.getProperty("facebook.url")?.let { url.replaceFirst(Regex("^https?://([a-z0-9-]+\\.)*facebook\\.com"), it) } ?: url
    }
}
