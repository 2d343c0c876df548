package code.data.database.friend

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore

import code.data.database.user.User

import com.google.gson.annotations.SerializedName

/**
 * Keyed by owner and fb_id, so each owner keeps its own row for a friend id. The user is not
 * stored in the table.
 */
@Entity(primaryKeys = ["owner", "fb_id"], tableName = "friends")
class Friend(
       @ColumnInfo(name = "owner")
       @SerializedName("owner") var owner: Long,   // i am owner
       @ColumnInfo(name = "fb_id")
       @SerializedName("fb_id") var userId: Long,  // my friend id
       @SerializedName("user") @Ignore
       private val user: User? = null
) {

    @Ignore constructor(): this(0, 0, null)

    /**
     * Equality uses owner and userId only; the embedded user is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Friend

        if (owner != other.owner) return false
        if (userId != other.userId) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Friend(owner=$owner, userId=$userId, user=$user)"
    }

}
