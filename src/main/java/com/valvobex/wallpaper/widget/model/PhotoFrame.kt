package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The frame a photo widget draws around its picture: one frame image url per widget size (imgS,
 * imgM, imgL) and the scale the photo card shrinks to inside the frame (WidgetManager.getSizeScales
 * halves the shrink on medium widgets). Parcel order is scale, imgS, imgM, imgL.
 */
data class PhotoFrame(

    val scale: Float = 1f,

    val imgS: String? = null,

    val imgM: String? = null,

    val imgL: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(scale)
        parcel.writeString(imgS)
        parcel.writeString(imgM)
        parcel.writeString(imgL)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PhotoFrame> {
        override fun createFromParcel(parcel: Parcel): PhotoFrame {
            return PhotoFrame(parcel.readFloat(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PhotoFrame?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoFrame> = Creator()
    }
}
