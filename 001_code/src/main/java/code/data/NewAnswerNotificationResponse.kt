/*
 * Adds a user answer to the base notification payload. Gson fills the answer from the "answer"
 * key. Across a Parcel, the answer travels after the inherited fields. The Parcel constructor lets
 * super read the base fields first and then reads the answer, the same order writeToParcel uses,
 * so CREATOR can rebuild the object. toString gives the answer, title and message as a single-line
 * JSON-like string.
 */
package code.data

import android.os.Parcel
import android.os.Parcelable
import code.data.database.userAnswer.UserAnswer
import com.google.gson.annotations.SerializedName

class NewAnswerNotificationResponse : NotificationResponse, Parcelable {

  constructor() : super()

  constructor(parcel: Parcel) : super(parcel) {
    // Read only after super has read its fields; the answer must sit at this point in the parcel,
    // or the read falls out of step.
    answer = parcel.readParcelable<UserAnswer>(UserAnswer::class.java.classLoader) as UserAnswer
  }

  @SerializedName("answer")
  lateinit var answer: UserAnswer

  fun answerToJson(pretty: Boolean): String {
    val bufferMessage = StringBuffer()
    val newLine = if (pretty) "\n" else ""
    bufferMessage.append("{").append(newLine)
    // If answer was never set, the lateinit access throws and the exception is swallowed, so the
    // result is only the text appended so far, such as "{".
    try {
      bufferMessage.append("\"answer\": \"").append(answer).append("\"")
      bufferMessage.append(",").append(newLine).append("\"title\": \"").append(title).append("\"")
      bufferMessage.append(",").append(newLine).append("\"message\": \"").append(message).append("\"")

      bufferMessage.append(newLine)
      bufferMessage.append("}")
    } catch (e: Exception) {
    }
    return bufferMessage.toString()
  }

  override fun toString(): String {
    return answerToJson(false)
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(answer, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<NewAnswerNotificationResponse> {
    override fun createFromParcel(parcel: Parcel): NewAnswerNotificationResponse {
      return NewAnswerNotificationResponse(parcel)
    }

    override fun newArray(size: Int): Array<NewAnswerNotificationResponse?> {
      return arrayOfNulls(size)
    }
  }
}
