/*
 * Holds one post with counters, text fields, attached videos and photos, and an optional user, and
 * exposes it through Orderable with POST as its content type. Equality and hash use only id, and
 * ownerPost, not owner, serves as the owner id.
 */
package code.data.database.fbPost

import code.data.ContentType
import code.data.Orderable
import code.data.database.fbPhoto.Photo
import code.data.database.fbVideo.Video
import code.data.database.user.User

import com.google.gson.annotations.SerializedName

/**
 * Every parameter but user has a default, so callers using named arguments must still pass user;
 * the defaults give datePostedText "0", privacy -1 and empty video and photo lists.
 */
class Post(var owner: Long = 0,
           var ownerPost: Long = 0,
           override var id: Long = 0,
           var parentId: Long = 0,
           var datePosted: Long = 0,
           override var datePostedText: String = "0",
           override var type: Int = -1,
           private var privacy: Int = -1,
           override var link: String = "",
           override var picture: String = "",
           override var message: String = "",
           var linkContent: String = "",
           var likeUrl: String = "",
           var attachmentsCounter: Int = 0,
           var sharesCounter: Int = 0,
           var likesCounter: Int = 0,
           var commentsCounter: Int = 0,
           @SerializedName("videos")
           var videos: List<Video>? = arrayListOf(),
           @SerializedName("photos")
           var photos: List<Photo>? = arrayListOf(),
           @SerializedName("user")
           var user: User?) : Orderable {
    override val ownerId: Long
        get() = ownerPost

    override val contentType: ContentType
        get() = ContentType.POST

    /**
     * A call with no arguments resolves to this constructor rather than to the defaults, and the
     * values differ: Post() has datePostedText "", privacy 0 and null videos and photos, while
     * Post(user = null) has "0", -1 and empty lists.
     */
    constructor() : this(0, 0, 0, 0, 0, "", -1, 0, "", "", "", "", "", 0, 0, 0, 0, null, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Post

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Post(owner=$owner, ownerPost=$ownerPost, id=$id, parentId=$parentId, datePosted=$datePosted, datePostedText=$datePostedText, type=$type, private=$privacy, link=$link, picture=$picture, message=$message, linkContent=$linkContent, likeUrl=$likeUrl, attachmentsCounter=$attachmentsCounter, sharesCounter=$sharesCounter, likesCounter=$likesCounter, commentsCounter=$commentsCounter, videos=$videos, photos=$photos, user=$user)"
    }


}
