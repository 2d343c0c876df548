/*
 * Login request that pairs a Jsoup response with the code to submit, typed by COMPANION.second.
 */
package code.network.api

import org.jsoup.Connection

data class LoginTwoFactorRequest(
    val response: Connection.Response,
    val code: String
) : ILoginRequest {

    override fun getRequestType(): Int = ILoginRequest.COMPANION.second
}
