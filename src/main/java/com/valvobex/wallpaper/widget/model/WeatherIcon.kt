/*
 * Pairs a phrase with an icon number and parcels the two as a string followed by an int.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherIcon(

    val IconPhrase: String,

    val WeatherIcon: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(IconPhrase)
        parcel.writeInt(WeatherIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WeatherIcon> {
        override fun createFromParcel(parcel: Parcel): WeatherIcon {
            return WeatherIcon(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WeatherIcon?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherIcon> = Creator()
    }
}
