/*
 * Wraps a source string and an optional Wallpaper so they travel as one Parcelable; writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.valvobex.wallpaper.data.model.args

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.Wallpaper

data class WallpaperArgs(
    val source: String,
    val wallpaper: Wallpaper?
) : Parcelable {
    /**
     * The class loader resolves the Wallpaper's creator, and a null wallpaper written by
     * writeParcelable reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(WallpaperArgs::class.java.classLoader),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeParcelable(wallpaper, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WallpaperArgs> {
        override fun createFromParcel(parcel: Parcel): WallpaperArgs {
            return WallpaperArgs(parcel)
        }

        override fun newArray(size: Int): Array<WallpaperArgs?> {
            return arrayOfNulls(size)
        }
    }
}
