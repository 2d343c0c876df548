/*
 * Gson body that holds a single token string, serialized under the key token.
 */
package code.network.api

import com.google.gson.annotations.SerializedName

data class FcmToken(
    @SerializedName("token")
    private val token: String? = null
)
