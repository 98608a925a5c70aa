package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One temperature reading of the weather response: the number shown on the widget (value, e.g.
 * 25) and its unit letter (unit, e.g. "C"). Used for an hour's temperature and for a day's
 * minimum and maximum.
 */
data class TemperatureData(

    val value: Int,

    val unit: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
        parcel.writeString(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TemperatureData> {
        override fun createFromParcel(parcel: Parcel): TemperatureData {
            // Same order as writeToParcel: value, then unit.
            return TemperatureData(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TemperatureData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemperatureData> = Creator()
    }
}
