/*
 * A feed item holding an image URL and a timestamp that can be written to and rebuilt from an
 * Android Parcel, copied with clone and compared by value. Subclasses may override clear, isEmpty
 * and clone to cover their own fields.
 */
package com.valvobex.wallpaper.data.model.diy

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.FeedItem

open class DiyWallpaper(val type: Int = 0) : FeedItem, Parcelable {

    /**
     * Nullable because the Parcel constructor stores whatever readString returns.
     */
    var imgUrl: String? = ""
    var diyTime = 0L

    /**
     * Resets only imgUrl, leaving type and diyTime as they were, so isEmpty becomes true
     * afterwards.
     */
    open fun clear() {
        imgUrl = ""
    }

    open fun isEmpty(): Boolean = imgUrl.isNullOrEmpty()

    /**
     * Reads in the same order writeToParcel writes, which is type, diyTime, imgUrl; changing one
     * order without the other corrupts every field.
     */
    constructor(parcel: Parcel) : this(parcel.readInt()) {
        diyTime = parcel.readLong()
        imgUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeLong(diyTime)
        parcel.writeString(imgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    open fun clone(): DiyWallpaper {
        val diyWallpaper = DiyWallpaper(type)
        diyWallpaper.imgUrl = imgUrl
        diyWallpaper.diyTime = diyTime
        return diyWallpaper
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiyWallpaper) return false

        if (type != other.type) return false
        if (diyTime != other.diyTime) return false
        if (imgUrl != other.imgUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + diyTime.hashCode()
        result = 31 * result + (imgUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DiyWallpaper(type=$type, diyTime=$diyTime, imgUrl=$imgUrl)"
    }

    companion object CREATOR : Parcelable.Creator<DiyWallpaper> {
        override fun createFromParcel(parcel: Parcel): DiyWallpaper {
            return DiyWallpaper(parcel)
        }

        override fun newArray(size: Int): Array<DiyWallpaper?> {
            return arrayOfNulls(size)
        }
    }
}
