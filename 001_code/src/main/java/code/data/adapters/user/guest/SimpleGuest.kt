/*
 * Serializable IGuestPerson value built from an id, name, image source and visit time, with a
 * settable type tag and a fixed new flag. Its filter matches when any search word appears in the
 * name. Equality and hashing depend only on id.
 */
package code.data.adapters.user.guest

import code.data.adapters.statistics.IImageSource
import code.data.adapters.user.person.IGuestPerson

import eu.davidea.flexibleadapter.items.IFilterable

import java.io.Serializable

class SimpleGuest(
    private val id : Long?,
    private val name : String? = "",
    private val imageSource: IImageSource? = null,
    private var visitTime: Long? = null,
    isNew : Boolean = false
) : IGuestPerson, IFilterable<String>, Serializable {

    override fun getId(): Long? = id
    override fun getName(): String? = name
    override fun getImageSource(): IImageSource? = imageSource
    override fun getVisitTime(): Long? = visitTime

    constructor() : this(null, null)

    private var type : Int = 0
    override fun getType(): Int = type
    override fun setType(value: Int) {
        type = value
    }

    private var isNew : Boolean = isNew
    override fun isNew(): Boolean = isNew

    override fun filter(constraint: String): Boolean {
        // Splits on runs of commas and spaces, e.g. "ann, bob" gives ann and bob. Only the name is
        // lowercased before each substring test.
        constraint.split("([, ]+)".toRegex()).dropLastWhile { it.isEmpty() }.let {
            for (
            find in it)
                if (name?.toLowerCase()?.contains(find) == true) return true
        }
        return false
    }

    override fun toString(): String  = "SimpleGuest{" +
        "id='" + id + '\''.toString() +
        ", name='" + name + '\''.toString() +
    '}'.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        // Elvis binds tighter than ==, so this compares (id ?: true) with (other id ?: true). Two
        // null ids are therefore equal, and a null id never equals a set one.
        return id ?: true == (other as SimpleGuest).id ?: true
    }

    /**
     * A null id hashes to 0, which is consistent with null-id guests being equal.
     */
    override fun hashCode(): Int  = id.hashCode()


}
