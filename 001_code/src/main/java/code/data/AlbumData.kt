/*
 * Parcelable pair of an album name and an album id, both defaulting to empty strings.
 */
package code.data

import android.os.Parcel
import android.os.Parcelable

data class AlbumData(
        var name: String = "",
        var albumId: String = ""
) : Parcelable {

    /**
     * Reads name and then albumId, the same order writeToParcel writes them; swapping either side
     * would mix up the two values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(albumId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlbumData> {
        override fun createFromParcel(parcel: Parcel): AlbumData {
            return AlbumData(parcel)
        }

        override fun newArray(size: Int): Array<AlbumData?> {
            return arrayOfNulls(size)
        }
    }
}
