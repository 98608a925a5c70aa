/*
 * Wraps a ParallaxImage in a Wallpaper so that a parallax item sits alongside the other wallpaper
 * types and can be sent through an Android parcel. The constructor fills only the base fields a
 * parallax item uses and passes null for the rest. Equality and hashing extend the base versions
 * with parallaxImage.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable
import com.kk.parallax3d.model.ParallaxImage

/**
 * Of the seven nulls handed to Wallpaper, the first five fill the slots where ThemeWallpaper
 * passes preview, lockscreen, homescreen, chat and iconContent.
 */
class ParallaxWallpaper(
    type: Int,
    sectionItem: SectionItem,
    key: String,
    title: String,
    thumbUrl: String,
    microThumb: String?,
    imageUrl: String,
    val parallaxImage: ParallaxImage,
    author: Author? = null,
    lock: Lock,
    state: Wallpaper.State = Wallpaper.State(),
) : Wallpaper(
    type,
    sectionItem,
    key,
    title,
    thumbUrl,
    microThumb,
    imageUrl,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    author,
    lock,
    state
), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Two items are equal only when Wallpaper.equals accepts them and their parallaxImage
        // values are also equal.
        if (!super.equals(other)) return false

        other as ParallaxWallpaper

        if (parallaxImage != other.parallaxImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Folds parallaxImage into the base hash with the multiply-by-31 step, so items that
        // compare equal also hash equal.
        result = 31 * result + parallaxImage.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParallaxWallpaper(parallaxImage='$parallaxImage') ${super.toString()}"
    }

    /**
     * Writes eleven values, and CREATOR reads them back in this exact order, so a field added here
     * must be added there at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(type)
            writeParcelable(sectionItem, flags)
            writeString(key)
            writeString(title)
            writeString(thumbUrl)
            writeString(microThumb)
            writeString(imageUrl)
            writeParcelable(parallaxImage, flags)
            writeParcelable(author, flags)
            writeParcelable(lock, flags)
            writeParcelable(state, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<ParallaxWallpaper> {
        override fun createFromParcel(parcel: Parcel): ParallaxWallpaper {
            // Only microThumb and author may come back null; a null at any other position fails at
            // its !! with a NullPointerException.
            return ParallaxWallpaper(
                parcel.readInt(),
                parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readParcelable<ParallaxImage>(ParallaxImage::class.java.classLoader)!!,
                parcel.readParcelable<Author>(Author::class.java.classLoader),
                parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                parcel.readParcelable<Wallpaper.State>(Wallpaper.State::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<ParallaxWallpaper?> {
            return arrayOfNulls(size)
        }
    }
}
