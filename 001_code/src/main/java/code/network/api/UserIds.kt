/*
 * Gson model that serializes a list of account IDs under "account_ids".
 */
package code.network.api

import com.google.gson.annotations.SerializedName

data class UserIds(
        @SerializedName("account_ids")
        private val list: List<Long>
)
