/*
 * Pairs the order under the "object" key with the Balance under "user".
 */
package code.data

import com.google.gson.annotations.SerializedName

data class OrderWrapper(
  @SerializedName("object")
  var order: Order? = null,
  @SerializedName("user")
  var balance: Balance? = null)
