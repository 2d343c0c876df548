/*
 * Login request whose type defaults to ILoginRequest.COMPANION.third and can be overridden.
 */
package code.network.api

data class LoginWebRequest(
    val type: Int = ILoginRequest.COMPANION.third
) : ILoginRequest {

    override fun getRequestType(): Int = type
}
