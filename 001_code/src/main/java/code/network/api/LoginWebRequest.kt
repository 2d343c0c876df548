package code.network.api

/**
 * Unlike the other requests, type is a constructor parameter.
 */
data class LoginWebRequest(
    override val type: Int = ILoginRequest.WEB_TYPE
) : ILoginRequest
