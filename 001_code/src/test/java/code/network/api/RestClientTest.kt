/*
 * Checks RestClient's error mapping against a JDK HttpServer on a free loopback port. The server
 * answers the user path with 200, order-likes with 400 and code 101, and every other path with
 * 401. A 200 body parses to its fields, and a 400 error body becomes a ClientException with code
 * 101 and status 400. After the 401 the main looper is drained, so Tools' global error value reads
 * 1.
 */
package code.network.api

import android.os.Looper
import code.utils.Res
import code.utils.Tools
import com.sun.net.httpserver.HttpServer
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RestClientTest {

    @Test
    fun backendErrorBodiesBecomeClientExceptionsWithTheirCode() {
        Res(RuntimeEnvironment.getApplication())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/") { exchange ->
            val (status, body) = when (exchange.requestURI.path) {
                "/api/user" -> 200 to """{"coins":3,"likes":5.0}"""
                "/api/order-likes" -> 400 to """{"status":400,"code":101,"message":"not enough likes"}"""
                else -> 401 to """{"status":401,"code":0,"message":"unauthorized"}"""
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The finally block stops the server and clears backend.url even when an assertion fails,
        // so later tests do not reach a stopped port.
        try {
            System.setProperty("backend.url", "http://127.0.0.1:${server.address.port}/api/")
            val api = RestClient().api

            assertEquals(5.0, api.getUserFields("likes").blockingFirst().data!!.likes)
            val error = failure(api.createOrderLike(Tools.jsonToRequestBody("{}")))
            assertEquals(101 to 400, error.code to error.status)
            failure(api.getOrderFollowers(1, 20))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, Tools.getGlobalError().value)
        } finally {
            server.stop(0)
            System.clearProperty("backend.url")
        }
    }

    private fun failure(call: Observable<*>): ClientException = call.test().errors().single() as ClientException
}
