/*
 * Gson model of two ID lists read from "in_app" and "has_post", each null when its key is absent.
 */
package code.network.api

import com.google.gson.annotations.SerializedName

data class UsersInfo(
        @SerializedName("in_app")
        val inAppList: List<Long>? = null,
        @SerializedName("has_post")
        val hasPostList: List<Long>? = null
)
