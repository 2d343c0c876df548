/*
 * Gson model of the ad bonus: a daily limit and a reward.
 */
package code.data

import com.google.gson.annotations.SerializedName

data class AdsBonus(
    @SerializedName("daily_limit")
    var limit: Int = 0,
    @SerializedName("reward")
    var reward: Int = 0
)
