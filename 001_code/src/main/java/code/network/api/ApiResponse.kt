/*
 * Gson model of the server's response envelope: a status, an app code, an optional message and a
 * typed data payload.
 */
package code.network.api

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: T? = null
) {

    companion object
}
