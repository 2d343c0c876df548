/*
 * Gson model that pairs the user's Balance with the UserAnswer for an opened answer; either may be
 * missing.
 */
package code.network.api

import code.data.Balance
import code.data.database.userAnswer.UserAnswer
import com.google.gson.annotations.SerializedName

data class OpenAnswerResponse(
    @SerializedName("user")
    var user: Balance? = null,
    @SerializedName("answer")
    var answer: UserAnswer? = null
)
