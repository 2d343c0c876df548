/*
 * Gson model of the user's account as the server returns it. Every parameter has a default, so a
 * missing JSON key keeps its default. fbProfile has no serialized name, so its JSON key is the
 * property name.
 */
package code.data

import com.google.gson.annotations.SerializedName

data class Account(
        @SerializedName("access_token") var serverToken: String = "",
        @SerializedName("email") val email: String = "",
        @SerializedName("avatar") var avatar: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("coins") var coins: Int = 0,
        @SerializedName("likes") var likes: Double = 0.0,
        @SerializedName("followers") var followers: Double = 0.0,
        @SerializedName("language_code") val languageCode: String = "",
        @SerializedName("time_zone") var timeZone: Int = 0,
        val fbProfile: FbLoginData? = null
)
