package com.valvobex.wallpaper.ui.my.like

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelled by hand in the layout the parcelize plugin would write (source, reason, total), since
 * the build has no parcelize compiler plugin.
 */
data class WallpaperLikedReport(
    val source: String,
    val reason: String,
    val total: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
        dest.writeString(reason)
        dest.writeInt(total)
    }

    companion object CREATOR : Parcelable.Creator<WallpaperLikedReport> {
        override fun createFromParcel(source: Parcel): WallpaperLikedReport =
            WallpaperLikedReport(source.readString()!!, source.readString()!!, source.readInt())

        override fun newArray(size: Int): Array<WallpaperLikedReport?> = arrayOfNulls(size)
    }
}
