/*
 * Describes one video row in the fb_video table that is also filled by Gson, since the user field
 * carries a serialized name. Privacy and user are marked Ignore, so Room keeps them only in
 * memory. As an Orderable, the video reports ownerVideo as its owner id and always reports the
 * VIDEO content type.
 */
package code.data.database.fbVideo

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore

import code.data.ContentType
import code.data.Orderable
import code.data.database.user.User

import com.google.gson.annotations.SerializedName

/**
 * Keyed by id alone, so a video id has one row whatever its owner. Privacy and the user are not
 * stored in the table.
 */
@Entity(primaryKeys = ["id"], tableName = "fb_video")
class Video(
        @ColumnInfo(name = "owner") var owner: Long,
        @ColumnInfo(name = "owner_video") var ownerVideo: Long,
        @ColumnInfo(name = "id") override var id: Long,
        @ColumnInfo(name = "date_posted") var datePosted: Long,
        @ColumnInfo(name = "date_posted_text") override var datePostedText: String,

        @Ignore private var privacy: Int,

        @ColumnInfo(name = "link") override var link: String,
        @ColumnInfo(name = "title_album") var titleAlbum: String,
        @ColumnInfo(name = "picture") override var picture: String,
        @ColumnInfo(name = "message") override var message: String,
        @ColumnInfo(name = "link_content") var linkContent: String,
        @ColumnInfo(name = "shares_counter") var sharesCounter: Int,
        @ColumnInfo(name = "likes_counter") var likesCounter: Int,
        @ColumnInfo(name = "comments_counter") var commentsCounter: Int,
        @ColumnInfo(name = "views_counter") var viewsCounter: Int,
        @ColumnInfo(name = "type") override var type: Int,
        @SerializedName("user") @Ignore var user: User?

) : Orderable {

    /**
     * Builds a default video with zero numbers, empty strings and a null user. Marked Ignore so
     * Room does not use it to build rows.
     */
    @Ignore
    constructor() : this(0, 0, 0, 0, "", 0, "", "", "", "", "", 0, 0, 0, 0, 0, null)

    /**
     * Two videos are equal when their ids match, whatever their owner or counters. This matches
     * the id-only primary key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Video

        if (id != other.id) return false
        return true
    }

    /**
     * Folds ownerVideo, id and datePosted with the usual 31 multiplier. For example, ownerVideo 1,
     * id 2 and datePosted 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = ownerVideo.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + datePosted.hashCode()
        return result
    }

    /**
     * Comes from ownerVideo, not from owner.
     */
    override val ownerId: Long
        get() = ownerVideo

    override val contentType: ContentType
        get() = ContentType.VIDEO

    /**
     * Prints the privacy value under the label "private", along with the user.
     */
    override fun toString(): String {
        return "Video(owner=$owner, " +
                "ownerVideo=$ownerVideo, " +
                "id=$id, " +
                "datePosted=$datePosted, " +
                "datePostedText=$datePostedText, " +
                "private=$privacy, " +
                "link=$link, " +
                "titleAlbum=$titleAlbum, " +
                "picture=$picture, " +
                "message=$message, " +
                "linkContent=$linkContent, " +
                "sharesCounter=$sharesCounter, " +
                "likesCounter=$likesCounter, " +
                "commentsCounter=$commentsCounter, " +
                "viewsCounter=$viewsCounter, " +
                "type=$type, " +
                "user=$user)"
    }
}
