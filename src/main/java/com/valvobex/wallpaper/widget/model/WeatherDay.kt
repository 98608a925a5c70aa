/*
 * Holds one day's forecast entry and converts it to and from an Android Parcel: optional day and
 * night icons, an epoch timestamp and an optional temperature. Each nullable nested value is
 * written as a flag followed by its own writeToParcel output. createFromParcel reads the values
 * back in the same sequence.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherDay(

    val day: WeatherIcon?,

    val epochDate: Long,

    val night: WeatherIcon?,

    val temperature: Temperature?,

    ) : Parcelable {

    // Nullable values are preceded by a 0/1 flag telling whether they are present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val day = day
        if (day == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            day.writeToParcel(parcel, flags)
        }
        // The timestamp is always written, with no flag, between the day and night entries, and
        // the reader expects it in exactly this slot.
        parcel.writeLong(epochDate)
        val night = night
        if (night == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            night.writeToParcel(parcel, flags)
        }
        val temperature = temperature
        if (temperature == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            temperature.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WeatherDay> {
        override fun createFromParcel(parcel: Parcel): WeatherDay {
            // Kotlin evaluates constructor arguments left to right, so these reads run in the same
            // order the fields were written.
            return WeatherDay(
                if (parcel.readInt() == 0) null else WeatherIcon.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else WeatherIcon.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Temperature.CREATOR.createFromParcel(parcel) else null,
            )
        }

        override fun newArray(size: Int): Array<WeatherDay?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherDay> = Creator()
    }
}
