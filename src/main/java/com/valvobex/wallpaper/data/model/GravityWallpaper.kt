/*
 * Adds a GravityImage to the base Wallpaper and lets the result pass through an Android Parcel.
 * writeToParcel writes eleven values in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order, so the two must always change together. equals and hashCode build on
 * the base class's versions and add gravityImage.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

class GravityWallpaper(
    type: Int,
    sectionItem: SectionItem,
    key: String,
    title: String,
    thumbUrl: String,
    microThumb: String?,
    imageUrl: String,
    val gravityImage: GravityImage,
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
    author = author,
    lock = lock,
    state = state
), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GravityWallpaper) return false
        // The inherited fields are checked by Wallpaper.equals first, and gravityImage decides
        // only when they all match.
        if (!super.equals(other)) return false

        if (gravityImage != other.gravityImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixing gravityImage into the base hash with the usual 31 multiplier keeps hashCode
        // consistent with equals: objects that are equal give the same value.
        result = 31 * result + gravityImage.hashCode()
        return result
    }

    override fun toString(): String = "GravityWallpaper(gravityImage=$gravityImage)"

    companion object CREATOR : Parcelable.Creator<GravityWallpaper> {
        override fun createFromParcel(parcel: Parcel): GravityWallpaper {
            // The reads mirror writeToParcel's order. Each !! throws a NullPointerException if a
            // required value comes back null, while microThumb and author may stay null.
            return GravityWallpaper(
                parcel.readInt(),
                parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readParcelable(GravityImage::class.java.classLoader)!!,
                parcel.readParcelable(Author::class.java.classLoader),
                parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                parcel.readParcelable<Wallpaper.State>(Wallpaper.State::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<GravityWallpaper?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the format that CREATOR reads. Adding or moving a field on only one side
     * shifts every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(sectionItem, flags)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(thumbUrl)
        parcel.writeString(microThumb)
        parcel.writeString(imageUrl)
        parcel.writeParcelable(gravityImage, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeParcelable(lock, flags)
        parcel.writeParcelable(state, flags)
    }
}
