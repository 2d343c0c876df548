/*
 * Describes a store offer mapped by Gson, with a price and per-type amounts.
 */
package code.data

import com.google.gson.annotations.SerializedName

data class Offer(
  @SerializedName("id")
  var id: Long = 0L,
  @SerializedName("type")
  var type: String = "coins",
  @SerializedName("store_id")
  var storeId: String = "",
  @SerializedName("name")
  var name: String = "",
  @SerializedName("coins")
  var coins: Int = 0,
  @SerializedName("likes")
  var likes: Int = 0,
  @SerializedName("followers")
  var followers: Int = 0,
  @SerializedName("price")
  var price: Double = 0.0) {

  /**
   * Maps type "likes" to likes and "followers" to followers; any other type, including the default
   * "coins", gives coins.
   */
  fun getCount(): Int {
    return when (type) {
      "likes" -> likes
      "followers" -> followers
      else -> coins
    }
  }

}
