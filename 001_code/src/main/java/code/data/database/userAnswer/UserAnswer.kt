/*
 * Holds one answer that links a sending and a receiving user, and converts it three ways: Gson
 * field names for parsing network data, Parcel for passing it between Android components, and a
 * sparse JSON body for requests. The two companion factories stamp the current time in seconds.
 * They fill one side from the id in Preferences and the other side from a User. writeToParcel and
 * CREATOR must handle fields in the same order, with each nullable number placed behind a presence
 * flag. toJson feeds toRequestBody and drops zero, null and empty values.
 */
package code.data.database.userAnswer

import android.os.Parcel
import android.os.Parcelable

import code.data.database.answer.Answer
import code.data.database.user.User
import code.utils.Preferences
import code.utils.Tools

import com.google.gson.annotations.SerializedName

import okhttp3.RequestBody

import org.json.JSONObject

/**
 * equals and hashCode are written out by hand, and both cover every constructor property,
 * openedInSession included, so a new field must be added to both to keep them consistent.
 */
@Suppress("EqualsOrHashCode")
data class UserAnswer(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("time") var time: Long = 0,
        @SerializedName("answer_id") var answerId: Int = 0,
        @SerializedName("question_id") var sectionId: Int = 0,
        @SerializedName("to_id") var toUserId: String? = "",
        @SerializedName("from_id") var fromUserId: String? = "",
        @SerializedName("name") var userName: String? = "",
        @SerializedName("profile_pic") var userAvatar: String? = "",
        @SerializedName("is_open") var open: Int? = 0,
        @SerializedName("is_fake") var fake: Int? = 0,
        @SerializedName("sex") var userSex: Int? = 0,
        var openedInSession: Long? = 0
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserAnswer> = object : Parcelable.Creator<UserAnswer> {
            // Reads in exactly the order writeToParcel writes: four fixed numbers, then four
            // strings, then a flag int for each nullable number, where 0 means null and anything
            // else means the value follows; reordering either side shifts every later field.
            override fun createFromParcel(source: Parcel): UserAnswer = UserAnswer(
                    source.readInt(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readLong() else null
            )

            override fun newArray(size: Int): Array<UserAnswer?> = arrayOfNulls(size)
        }

        /**
         * Builds an answer sent by the current user (id from Preferences) to the given user; time
         * is in whole seconds, so 12_345 ms becomes 12 because integer division truncates, and the
         * stored name, avatar and sex are the recipient's.
         */
        fun createToUser(user: User, answer: Answer): UserAnswer =
                UserAnswer().apply {
                    this.time = System.currentTimeMillis() / 1000
                    this.answerId = answer.id
                    this.sectionId = answer.sectionId
                    this.fromUserId = Preferences.getUserId().toString()
                    this.toUserId = user.userId.toString()
                    this.userName = user.name
                    this.userAvatar = user.avatar
                    this.userSex = user.sex
                    this.open = 0
                    this.fake = 0
                }

        /**
         * Mirrors createToUser with the roles swapped: fromUser is the sender and the current user
         * the recipient, the name, avatar and sex come from the sender, and fake is set to 1
         * instead of 0.
         */
        fun createFromUser(fromUser: User, answer: Answer): UserAnswer =
                UserAnswer().apply {
                    this.time = System.currentTimeMillis() / 1000
                    this.answerId = answer.id
                    this.sectionId = answer.sectionId
                    this.fromUserId = fromUser.userId.toString()
                    this.toUserId = Preferences.getUserId().toString()
                    this.userName = fromUser.name
                    this.userAvatar = fromUser.avatar
                    this.userSex = fromUser.sex
                    this.open = 0
                    this.fake = 1
                }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAnswer) return false

        if (id != other.id) return false
        if (time != other.time) return false
        if (answerId != other.answerId) return false
        if (sectionId != other.sectionId) return false
        if (toUserId != other.toUserId) return false
        if (fromUserId != other.fromUserId) return false
        if (userName != other.userName) return false
        if (userAvatar != other.userAvatar) return false
        if (open != other.open) return false
        if (fake != other.fake) return false
        if (userSex != other.userSex) return false
        if (openedInSession != other.openedInSession) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 fold over the same fields that equals compares, with each null
     * field adding 0; for example, id 2 and time 5 give 2*31+5 = 67 before the next field is
     * folded in.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + time.hashCode()
        result = 31 * result + answerId
        result = 31 * result + sectionId
        result = 31 * result + (toUserId?.hashCode() ?: 0)
        result = 31 * result + (fromUserId?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (userAvatar?.hashCode() ?: 0)
        result = 31 * result + (open?.hashCode() ?: 0)
        result = 31 * result + (fake?.hashCode() ?: 0)
        result = 31 * result + (userSex?.hashCode() ?: 0)
        result = 31 * result + (openedInSession?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeLong(time)
        dest.writeInt(answerId)
        dest.writeInt(sectionId)
        dest.writeString(toUserId)
        dest.writeString(fromUserId)
        dest.writeString(userName)
        dest.writeString(userAvatar)
        // Each nullable number is written as a presence flag followed by the value: open = 3
        // writes 1 then 3, and a null writes only 0, which is what createFromParcel expects.
        if (open != null) {
            dest.writeInt(1)
            dest.writeInt(open!!)
        } else {
            dest.writeInt(0)
        }
        if (fake != null) {
            dest.writeInt(1)
            dest.writeInt(fake!!)
        } else {
            dest.writeInt(0)
        }
        if (userSex != null) {
            dest.writeInt(1)
            dest.writeInt(userSex!!)
        } else {
            dest.writeInt(0)
        }
        if (openedInSession != null) {
            dest.writeInt(1)
            dest.writeLong(openedInSession!!)
        } else {
            dest.writeInt(0)
        }
    }

    override fun toString(): String {
        return "UserAnswer(id=$id, time=$time, answerId=$answerId, sectionId=$sectionId, toUserId=$toUserId, " +
                "fromUserId=$fromUserId, userName=$userName, userAvatar=$userAvatar, open=$open, fake=$fake, " +
                "userSex=$userSex, openedInSession=$openedInSession)"
    }

    /**
     * Builds the request JSON from only the fields that hold a meaningful value, so zero ids, zero
     * time, null or empty strings and zero flags are left out entirely, and openedInSession is
     * never included.
     */
    fun toJson(): String {
        val json = JSONObject()
        if (id != 0) {
            json.put("id", id)
        }
        if (time != 0L) {
            json.put("time", time)
        }
        if (answerId != 0) {
            json.put("answer_id", answerId)
        }
        if (sectionId != 0) {
            // The key here is section_id, while Gson maps this property to question_id.
            json.put("section_id", sectionId)
        }
        // User ids are stored as strings but sent as numbers: "42" is sent as 42, while null, "0"
        // or a non-numeric string such as "abc" parses to null or 0, and then the key is omitted.
        if (!toUserId?.toLongOrNull().let { it == null || it == 0L }) {
            json.put("to_id", toUserId?.toLongOrNull())
        }
        if (!fromUserId?.toLongOrNull().let { it == null || it == 0L }) {
            json.put("from_id", fromUserId?.toLongOrNull())
        }
        if (!userName.isNullOrEmpty()) {
            json.put("name", userName)
        }
        if (!userAvatar.isNullOrEmpty()) {
            json.put("profile_pic", userAvatar)
        }
        // For the three flags, null and 0 are treated the same and omitted; for example, fake = 1
        // adds is_fake: 1, while fake = 0 adds nothing.
        open?.let {
            if (it != 0) {
                json.put("is_open", it)
            }
        }
        fake?.let {
            if (it != 0) {
                json.put("is_fake", it)
            }
        }
        userSex?.let {
            if (it != 0) {
                json.put("sex", it)
            }
        }
        return json.toString()
    }

    /**
     * Passes the toJson string to Tools.jsonToRequestBody, so the body carries the same sparse set
     * of fields.
     */
    fun toRequestBody(): RequestBody {
        return Tools.jsonToRequestBody(this.toJson())
    }
}
