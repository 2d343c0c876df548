/*
 * Models one visit record, keyed by the owner it belongs to, the visiting userId, the visit time
 * and a TypeFrom source code, serialized with Gson. It can carry the visitor's loaded User.
 * Equality ignores timeCreated and user.
 */
package code.data.database.guest

import code.data.database.user.User
import code.utils.consts.TypeFrom

import com.google.gson.annotations.SerializedName

class Guest {

    @SerializedName("owner")
    var owner: Long = 0

    /**
     * Id пользователя, который посетил профиль пользователя
     */
    @SerializedName("fb_id")
    var userId: Long = 0

    /**
     *  Дата, когда был замечен на сайте (timestamp)
     */
    @SerializedName("time")
    var time: Long = 0

    @SerializedName("type_from")
    var typeFrom: Int = TypeFrom.UNDEFINED.code

    /**
     * unix-время, когда запись была добавлена
     */
    @SerializedName("time_created")
    var timeCreated: Long = 0

    /**
     * Filled from the wrapper's firstUser when the repository or view model reads records; stays
     * null until then.
     */
    @SerializedName("user")
    var user: User? = null

    /**
     * Delegates with zero ids and times, UNDEFINED type and no user, matching the field
     * initializers.
     */
    constructor() : this(0, 0, TypeFrom.UNDEFINED.code, 0, 0, null)

    constructor(owner: Long, time: Long, typeFrom: Int, userId: Long, timeCreated: Long, user: User?) {
        this.owner = owner
        this.time = time
        this.typeFrom = typeFrom
        this.userId = userId
        this.timeCreated = timeCreated
        this.user = user
    }

    /**
     * Only owner, time, typeFrom and userId are compared, so a record with its User attached
     * equals the same record without it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Guest

        if (owner != other.owner) return false
        if (time != other.time) return false
        if (typeFrom != other.typeFrom) return false
        if (userId != other.userId) return false

        return true
    }

    /**
     * Hashes the same four fields as equals, so equal guests give equal hashes.
     */
    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + typeFrom
        result = 31 * result + userId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Guest(owner=$owner, time=$time, typeFrom=$typeFrom, userId=$userId, timeCreated=$timeCreated, user=$user)"
    }
}
