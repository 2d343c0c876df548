/*
 * Holds the base notification payload. Gson maps it from the server with a title, a message, start
 * and stop display times as strings, and a showing duration. The Parcel constructor reads the
 * fields in the order writeToParcel writes them: title, message, timeShowing, start, stop. A
 * subclass writes its own fields after calling super and reads them back in the same place. toJson
 * gives a text dump for logging or toString.
 */
package code.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class NotificationResponse() : Parcelable {

  constructor(parcel: Parcel) : this() {
    title = parcel.readString()
    message = parcel.readString()
    timeShowing = parcel.readInt()
    // A null start or stop string in the parcel becomes an empty string.
    showStartTime = parcel.readString() ?: ""
    showStopTime = parcel.readString() ?: ""
  }

  //title
  @SerializedName("title")
  var title = ""
  //message
  @SerializedName("message")
  var message = ""

  @SerializedName("show_start_time")
  var showStartTime = ""

  @SerializedName("show_stop_time")
  var showStopTime = ""

  @SerializedName("time_showing")
  var timeShowing = 0

  fun toJson(pretty: Boolean): String {
    val bufferMessage = StringBuffer()
    val newLine = if (pretty) "\n" else ""
    bufferMessage.append("{").append(newLine)
    try {
      // For example, title Hi and message Yo with pretty false start as {"title": Hi,"message":
      // "Yo", all on one line, and pretty true puts each field on its own line.
      bufferMessage.append("\"title\": ").append(title)
      bufferMessage.append(",").append(newLine).append("\"message\": \"").append(message).append("\"")
      bufferMessage.append(",").append(newLine).append("\"timeShowing\": \"").append(timeShowing).append("\"")
      bufferMessage.append(",").append(newLine).append("\"show_start_time\": \"").append(showStartTime).append("\"")
      bufferMessage.append(",").append(newLine).append("\"show_stop_time\": \"").append(showStopTime).append("\"")
      bufferMessage.append(newLine)
      bufferMessage.append("}")
    } catch (e: Exception) {
    }
    return bufferMessage.toString()
  }

  /**
   * Any change in this order must be matched in the Parcel constructor and in every subclass that
   * reads after super.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(message)
    parcel.writeInt(timeShowing)
    parcel.writeString(showStartTime)
    parcel.writeString(showStopTime)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<NotificationResponse> {
    override fun createFromParcel(parcel: Parcel): NotificationResponse {
      return NotificationResponse(parcel)
    }

    override fun newArray(size: Int): Array<NotificationResponse?> {
      return arrayOfNulls(size)
    }
  }
}
