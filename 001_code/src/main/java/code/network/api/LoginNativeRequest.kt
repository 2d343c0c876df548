/*
 * Login request that carries a login and password, typed by ILoginRequest.COMPANION.first.
 */
package code.network.api

data class LoginNativeRequest(
    val login: String = "",
    val password: String = ""
) : ILoginRequest {

    override fun getRequestType(): Int = ILoginRequest.COMPANION.first
}
