/*
 * Holds a retention message's text, from and to times and day number, read by Gson.
 */
package code.data

import com.google.gson.annotations.SerializedName

data class RetentionNotification(
  @SerializedName("from_time")
  val fromTime: String,
  @SerializedName("to_time")
  val toTime: String,
  @SerializedName("number_day")
  val numberDay: Int,
  @SerializedName("text")
  val text: String)
