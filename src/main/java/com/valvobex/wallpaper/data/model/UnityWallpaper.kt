/*
 * Extends Wallpaper with GIF thumbnail and image URLs plus a UnityImage, and passes null for seven
 * of the base constructor's slots. Equality and hashing add only unityImage to the base result, so
 * thumbUrlGif and imageUrlGif never affect them. writeToParcel and createFromParcel mirror each
 * other field by field, so their order must change together.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

class UnityWallpaper(
    type: Int,
    sectionItem: SectionItem,
    key: String,
    title: String,
    thumbUrl: String,
    val thumbUrlGif: String?,
    microThumb: String?,
    imageUrl: String,
    val imageUrlGif: String?,
    val unityImage: UnityImage,
    author: Author? = null,
    lock: Lock,
    state: Wallpaper.State = Wallpaper.State()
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
) {
    override fun describeContents() = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnityWallpaper) return false
        if (!super.equals(other)) return false

        if (unityImage != other.unityImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + unityImage.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnityWallpaper(unityImage='$unityImage') ${super.toString()}"
    }


    /**
     * Writes thirteen values in constructor parameter order, which lets createFromParcel pass each
     * read straight into the matching positional argument. Adding a field on one side only would
     * shift every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeParcelable(sectionItem, flags)
        out.writeString(key)
        out.writeString(title)
        out.writeString(thumbUrl)
        out.writeString(thumbUrlGif)
        out.writeString(microThumb)
        out.writeString(imageUrl)
        out.writeString(imageUrlGif)
        out.writeParcelable(unityImage, flags)
        // Author is nullable: writeParcelable records a null marker and readParcelable then
        // returns null, which matches the author parameter's null default.
        out.writeParcelable(author, flags)
        out.writeParcelable(lock, flags)
        out.writeParcelable(state, flags)
    }

    companion object CREATOR : Parcelable.Creator<UnityWallpaper> {
        override fun createFromParcel(parcel: Parcel): UnityWallpaper {
            // Each read marked with !! throws NullPointerException when the parcel holds null
            // there, so only thumbUrlGif, microThumb, imageUrlGif and author may be absent.
            return UnityWallpaper(
                parcel.readInt(),
                parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable<UnityImage>(UnityImage::class.java.classLoader)!!,
                parcel.readParcelable(Author::class.java.classLoader),
                parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                parcel.readParcelable<Wallpaper.State>(Wallpaper.State::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<UnityWallpaper?> {
            return arrayOfNulls(size)
        }
    }
}
