package code.data

import com.google.gson.annotations.SerializedName

/**
 * The kind of object an order is for. The backend sends and takes the code.
 */
enum class ContentType(val code: Int) {
  @SerializedName("1")
  PHOTO(1),
  @SerializedName("2")
  VIDEO(2),
  @SerializedName("3")
  POST(3),
  @SerializedName("4")
  USER_DATA(4)
}
