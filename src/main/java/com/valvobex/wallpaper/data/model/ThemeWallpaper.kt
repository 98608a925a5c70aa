/*
 * Represents a theme as a Wallpaper that carries preview, lockscreen, homescreen and chat strings
 * plus optional icon content, and it can be sent through a parcel. The constructor puts these
 * values in the base slots after the three URL slots, which stay null. Equality adds a key check
 * to the base comparison, and writeToParcel and CREATOR share one twelve-value order.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.icon.model.IconContent

/**
 * The two nulls after iconContent fill base slots this type does not use; ParallaxWallpaper passes
 * null there too.
 */
class ThemeWallpaper(
    type: Int,
    sectionItem: SectionItem,
    key: String,
    title: String,
    preview: String?,
    lockscreen: String?,
    homescreen: String?,
    chat: String?,
    iconContent: IconContent?,
    author: Author?,
    lock: Lock,
    state: Wallpaper.State = Wallpaper.State(),
) : Wallpaper(
    type,
    sectionItem,
    key,
    title,
    null,
    null,
    null,
    preview,
    lockscreen,
    homescreen,
    chat,
    iconContent,
    null,
    null,
    author,
    lock,
    state
), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Two themes are equal only when Wallpaper.equals accepts them and their keys also match.
        if (!super.equals(other)) return false

        other as ThemeWallpaper

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Folds key into the base hash with the multiply-by-31 step, so themes that compare equal
        // also hash equal.
        result = 31 * result + key.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThemeWallpaper(key='$key') ${super.toString()}"
    }

    /**
     * Nullable values such as preview or iconContent may be written as null, and the matching
     * reads in CREATOR accept null at those positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(type)
            writeParcelable(sectionItem, flags)
            writeString(key)
            writeString(title)
            writeString(preview)
            writeString(lockscreen)
            writeString(homescreen)
            writeString(chat)
            writeParcelable(iconContent, flags)
            writeParcelable(author, flags)
            writeParcelable(lock, flags)
            writeParcelable(state, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<ThemeWallpaper> {
        override fun createFromParcel(parcel: Parcel): ThemeWallpaper {
            // The preview, the screens, the chat, iconContent and author may come back null. Every
            // other value is read with !!.
            return ThemeWallpaper(
                parcel.readInt(),
                parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable<IconContent>(IconContent::class.java.classLoader),
                parcel.readParcelable<Author>(Author::class.java.classLoader),
                parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                parcel.readParcelable<Wallpaper.State>(Wallpaper.State::class.java.classLoader)!!,
            )
        }

        /**
         * Returns an array of nulls of the requested size, which the Parcelable machinery then
         * fills.
         */
        override fun newArray(size: Int): Array<ThemeWallpaper?> {
            return arrayOfNulls(size)
        }
    }
}
