/*
 * Carries a wallpaper's background colour string and image URL between Android components as a
 * Parcelable.
 */
package com.valvobex.animwallpaper

import android.os.Parcel
import android.os.Parcelable

data class AnimWallpaperConfig(
    val backgroundColor: String, val wallpaperUrl: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimWallpaperConfig> = object : Parcelable.Creator<AnimWallpaperConfig> {
            override fun createFromParcel(parcel: Parcel): AnimWallpaperConfig =
                AnimWallpaperConfig(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<AnimWallpaperConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(backgroundColor)
        dest.writeString(wallpaperUrl)
    }
}
