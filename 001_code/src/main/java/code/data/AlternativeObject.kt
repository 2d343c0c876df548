package code.data

import com.google.gson.annotations.SerializedName

/**
 * A Facebook object offered for a like in the alternative mode.
 */
data class AlternativeObject(
  @SerializedName("facebook_id")
  var facebookId: Long = 0L)
