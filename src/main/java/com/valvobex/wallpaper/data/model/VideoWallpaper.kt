/*
 * Models a wallpaper that adds a video URL to the base Wallpaper fields and fixes the seven
 * optional base fields (preview, lockscreen, homescreen, chat and the three content objects) to
 * null. Equality, hashing and toString build on the base versions and add videoUrl. It writes its
 * own shorter parcel layout and reads it back through its own CREATOR, so the two must keep the
 * same field order.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

class VideoWallpaper constructor(
    type: Int,
    sectionItem: SectionItem,
    key: String,
    title: String,
    thumbUrl: String,
    microThumb: String?,
    imageUrl: String,
    val videoUrl: String,
    author: Author? = null,
    lock: Lock,
    state: State = State()
) : Wallpaper(
    type, sectionItem,
    key, title, thumbUrl, microThumb,
    imageUrl, null, null, null, null,
    null, null, null, author, lock, state
) {

    override fun toString(): String {
        return "VideoWallpaper(videoUrl='$videoUrl') ${super.toString()}"
    }

    /**
     * Because of the class check, a VideoWallpaper never equals a plain Wallpaper with the same
     * base fields; super.equals compares the shared fields and videoUrl settles the rest.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as VideoWallpaper

        if (videoUrl != other.videoUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + videoUrl.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes eleven values with videoUrl right after imageUrl; this layout differs from the base
     * parcel, so only VideoWallpaper.CREATOR can read it back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(sectionItem, flags)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(thumbUrl)
        parcel.writeString(microThumb)
        parcel.writeString(imageUrl)
        parcel.writeString(videoUrl)
        parcel.writeParcelable(author, flags)
        parcel.writeParcelable(lock, flags)
        parcel.writeParcelable(state, flags)
    }

    companion object CREATOR : Parcelable.Creator<VideoWallpaper> {
        override fun createFromParcel(parcel: Parcel): VideoWallpaper {
            // Reads mirror writeToParcel one for one; every field except microThumb and author
            // must be present, or the !! throws.
            return VideoWallpaper(
                parcel.readInt(),
                parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(Author::class.java.classLoader),
                parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                parcel.readParcelable<State>(State::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<VideoWallpaper?> {
            return arrayOfNulls(size)
        }
    }
}
