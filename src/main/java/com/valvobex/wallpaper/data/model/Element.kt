/*
 * Holds one element's url, density and shape, and passes them through Android Parcels.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

data class Element(
    val url: String,
    val density: Float,
    val shape: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Element> {
        override fun createFromParcel(parcel: Parcel): Element {
            // The string, float and int reads follow the order of writeToParcel. The !! makes a
            // null url throw.
            return Element(
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Element?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeFloat(density)
        parcel.writeInt(shape)
    }

}
