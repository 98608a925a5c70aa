/*
 * Writes a day's temperature range to a parcel and reads it back. Each reading is preceded by an
 * int flag: 0 means the reading is null, and 1 means a TemperatureData body follows. The Creator
 * reads the data in exactly the order writeToParcel writes it.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A day's temperature range (WeatherDay.temperature): the widgets show it as "H:max° L:min°".
 * Parcel order is minimum flag, minimum, maximum flag, maximum.
 */
data class Temperature(

    val minimum: TemperatureData?,

    val maximum: TemperatureData?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local copy lets the nullable property smart-cast to non-null for the writeToParcel
        // call.
        val minimum = minimum
        if (minimum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            minimum.writeToParcel(parcel, flags)
        }
        val maximum = maximum
        if (maximum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maximum.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Temperature> {
        override fun createFromParcel(parcel: Parcel): Temperature {
            // Kotlin evaluates arguments left to right, so the minimum's flag and body are read
            // before the maximum's, matching the write order.
            return Temperature(
                if (parcel.readInt() == 0) null else TemperatureData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TemperatureData.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<Temperature?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Temperature> = Creator()
    }
}
