/*
 * Holds an animated image's background colour and wallpaper zip as strings, and carries them
 * through Android Parcels. The private parcel constructor reads the fields in the order that
 * writeToParcel writes them.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

data class AnimImage(
    val backgroundColor: String,
    val wallpaperZip: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AnimImage> {
        override fun createFromParcel(parcel: Parcel): AnimImage {
            return AnimImage(parcel)
        }

        override fun newArray(size: Int): Array<AnimImage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both reads use !!, so a parcel holding a null string throws here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(wallpaperZip)
    }
}
