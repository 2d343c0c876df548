/*
 * Holds one photo record with counters, text fields and an optional embedded user, and exposes it
 * through Orderable with PHOTO as its content type. Identity rests on id alone, because equals and
 * hashCode read only id, so hash-based collections treat copies with different fields as one
 * photo.
 */
package code.data.database.fbPhoto

import code.data.ContentType
import code.data.Orderable
import code.data.database.user.User

import com.google.gson.annotations.SerializedName

class Photo(var owner: Long,
            var ownerPhoto: Long,
            override var id: Long,
            var datePosted: Long,
            override var datePostedText: String,
            private var privacy: Int,
            override var link: String,
            var titleAlbum: String,
            override var picture: String,
            override var message: String,
            var linkContent: String,
            var sharesCounter: Int,
            var likesCounter: Int,
            var commentsCounter: Int,
            override var type: Int,
            @SerializedName("user")
            var user: User?) : Orderable {
    /**
     * Reports ownerPhoto, not owner, as the owner id seen through Orderable.
     */
    override val ownerId: Long
        get() = ownerPhoto

    override val contentType: ContentType
        get() = ContentType.PHOTO

    /**
     * Builds a photo with zero numbers, empty strings and a null user.
     */
    constructor() : this(0, 0, 0, 0, "", 0, "", "", "", "", "", 0, 0, 0, 0, null)

    /**
     * Two photos with the same id are equal even when every other field differs; an instance of a
     * different class, a subclass included, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Photo

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Photo(owner=$owner, ownerPhoto=$ownerPhoto, id=$id, datePosted=$datePosted, datePostedText=$datePostedText, private=$privacy, link=$link, titleAlbum=$titleAlbum, picture=$picture, message=$message, linkContent=$linkContent, sharesCounter=$sharesCounter, likesCounter=$likesCounter, commentsCounter=$commentsCounter, type=$type, user=$user)"
    }

}
