/*
 * Holds four optional location strings and parcels them as four strings in declaration order, then
 * reads them back in that same order.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherParams(
    val locationKey: String?,

    val country: String?,

    val offset: String?,

    val countryName: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel.writeString stores null itself, so these nullable strings need no separate
        // presence flag.
        parcel.writeString(locationKey)
        parcel.writeString(country)
        parcel.writeString(offset)
        parcel.writeString(countryName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WeatherParams> {
        override fun createFromParcel(parcel: Parcel): WeatherParams {
            // Arguments are read left to right; swapping two reads would silently exchange fields,
            // since all four are plain strings.
            return WeatherParams(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WeatherParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherParams> = Creator()
    }
}
