/*
 * Carries a tab's wallpaper selection across a Parcel: the use type (1 means the liked tab to
 * MyWallpaperActions), the chosen wallpaper and the list it came from.
 */
package com.valvobex.wallpaper.ui.my

import android.os.Parcel
import android.os.Parcelable

import com.valvobex.wallpaper.data.model.Wallpaper

data class OpenDetailsData(
    val useType: Int,
    val currentWallpaper: Wallpaper,
    val wallpaperList: List<Wallpaper>
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int, the current
     * wallpaper, then a count followed by that many wallpapers. A null wallpaper makes
     * requireNotNull throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        requireNotNull(parcel.readParcelable(Wallpaper::class.java.classLoader)),
        mutableListOf<Wallpaper>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(requireNotNull(parcel.readParcelable(Wallpaper::class.java.classLoader)))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(useType)
        parcel.writeParcelable(currentWallpaper, flags)
        // The size is written first so the reading constructor knows how many items follow; an
        // empty list writes just 0.
        parcel.writeInt(wallpaperList.size)
        wallpaperList.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpenDetailsData> {
        override fun createFromParcel(parcel: Parcel): OpenDetailsData {
            return OpenDetailsData(parcel)
        }

        override fun newArray(size: Int): Array<OpenDetailsData?> {
            return arrayOfNulls(size)
        }
    }

}
