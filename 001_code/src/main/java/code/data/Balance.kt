package code.data

import com.google.gson.annotations.SerializedName

/**
 * The user's balances as the backend sends them (the same keys as Account).
 */
data class Balance(
  @SerializedName("coins")
  var coins: Int = 0,
  @SerializedName("likes")
  var likes: Double? = null,
  @SerializedName("followers")
  var followers: Double? = null)
