/*
 * Extends Wallpaper with an AnimImage and makes the whole object Parcelable. writeToParcel writes
 * the inherited fields and then animImage, and CREATOR.createFromParcel reads them back in that
 * same sequence, so both methods must change together. The equality, hash and text forms build on
 * the Wallpaper versions and add animImage to each.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

class AnimWallpaper constructor(
    type: Int,
    sectionItem: SectionItem,
    key: String,
    title: String,
    thumbUrl: String,
    microThumb: String?,
    imageUrl: String,
    val animImage: AnimImage,
    author: Author? = null,
    lock: Lock,
    state: Wallpaper.State = Wallpaper.State()
) : Wallpaper(
    type = type,
    sectionItem = sectionItem,
    key = key,
    title = title,
    thumbUrl = thumbUrl,
    microThumb = microThumb,
    imageUrl = imageUrl,
    author = author,
    lock = lock,
    state = state
), Parcelable {

    /**
     * Kotlin named arguments keep each read in its position, and that position must match the
     * write sequence in writeToParcel. The !! reads throw if their value was written as null. The
     * reads for microThumb and author take null as it comes.
     */
    companion object CREATOR : Parcelable.Creator<AnimWallpaper> {
        override fun createFromParcel(parcel: Parcel): AnimWallpaper {
            return AnimWallpaper(
                type = parcel.readInt(),
                sectionItem = parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                key = parcel.readString()!!,
                title = parcel.readString()!!,
                thumbUrl = parcel.readString()!!,
                microThumb = parcel.readString(),
                imageUrl = parcel.readString()!!,
                animImage = parcel.readParcelable(AnimImage::class.java.classLoader)!!,
                author = parcel.readParcelable(Author::class.java.classLoader),
                lock = parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                state = parcel.readParcelable<Wallpaper.State>(Wallpaper.State::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<AnimWallpaper?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the order in which createFromParcel reads them, so a new field
     * must be added at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(sectionItem, flags)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(thumbUrl)
        parcel.writeString(microThumb)
        parcel.writeString(imageUrl)
        parcel.writeParcelable(animImage, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeParcelable(lock, flags)
        parcel.writeParcelable(state, flags)
    }

    /**
     * Two AnimWallpapers are equal only when Wallpaper.equals accepts them and their AnimImages
     * are equal. AnimImage is a data class, so that test compares its two strings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimWallpaper) return false
        if (!super.equals(other)) return false

        if (animImage != other.animImage) return false

        return true
    }

    /**
     * Folds the AnimImage hash into the Wallpaper hash with the usual 31 multiplier. This keeps
     * equal objects hashing alike, because equals tests the same two parts.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + animImage.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnimWallpaper(animImage='$animImage') ${super.toString()}"
    }
}
