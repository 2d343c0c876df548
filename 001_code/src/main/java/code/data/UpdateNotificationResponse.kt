/*
 * Carries an update notification's url and version on top of the base notification fields, filled
 * from JSON by field name and passed between components as a Parcelable. The parcel constructor
 * lets the superclass read its fields, then reads url and version. writeToParcel writes them in
 * that same order, and CREATOR rebuilds instances from that stream.
 */
package code.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class UpdateNotificationResponse(parcel: Parcel) : NotificationResponse(parcel), Parcelable {

    @SerializedName("url")
    var url: String = ""
        private set

    @SerializedName("version")
    var version: Int = 0
        private set

    /**
     * Reads must mirror writeToParcel in order and type: the base fields, url, then version.
     */
    init {
        // A null string in the parcel becomes empty text.
        url = parcel.readString() ?: ""
        version = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<UpdateNotificationResponse> {

        override fun createFromParcel(parcel: Parcel): UpdateNotificationResponse {
            return UpdateNotificationResponse(parcel)
        }

        override fun newArray(size: Int): Array<UpdateNotificationResponse?> {
            return arrayOfNulls(size)
        }
    }

    /****************
     * Parcelable
     */

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(url)
        dest.writeInt(version)
    }

    override fun describeContents(): Int = 0


    override fun toString(): String {
        return toString(false)
    }

    /**
     * Builds JSON-like text of version, title and message, leaving url out. Multiline true puts
     * each field on its own line.
     */
    fun toString(multiline: Boolean): String {
        val newLine = if (multiline) "\n" else ""
        var result = "{$newLine"

        try {
            result += "\"version\": \"${version}\""
            result += ",$newLine\"title\": \"$title\""
            result += ",$newLine\"message\": \"$message\""
            result += "$newLine}"
        } catch (e: Exception) {
        }

        return result;
    }
}
