/*
 * Holds one hourly forecast entry and converts it to and from an Android Parcel, writing the
 * timestamp, the phrase, an optional temperature and the icon number in that order.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherHour(
    val epochDateTime: Long,

    val iconPhrase: String?,

    val temperature: TemperatureData?,

    val weatherIcon: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(epochDateTime)
        // writeString records a null value itself, so the phrase needs no presence flag.
        parcel.writeString(iconPhrase)
        // A 0/1 flag tells whether the temperature follows.
        val temperature = temperature
        if (temperature == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            temperature.writeToParcel(parcel, flags)
        }
        // The icon number comes after the optional temperature, so the reader must consume the
        // flag and any temperature first.
        parcel.writeInt(weatherIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WeatherHour> {
        override fun createFromParcel(parcel: Parcel): WeatherHour {
            // Arguments are evaluated left to right, matching the write order above.
            return WeatherHour(
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TemperatureData.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WeatherHour?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherHour> = Creator()
    }
}
