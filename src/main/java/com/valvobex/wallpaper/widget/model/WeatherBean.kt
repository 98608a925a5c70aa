/*
 * Holds a location's weather forecast (optional daily and hourly lists, coordinates and extra
 * parameters) and flattens it into an Android Parcel and back. writeToParcel writes the fields in
 * a fixed order and hands each nested element to its own writeToParcel. Creator.createFromParcel
 * reads that same order back through each nested type's CREATOR. A Parcel carries no field names,
 * so the two methods must change together.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

data class WeatherBean(

    val countryName: String?,

    val day: List<WeatherDay>?,

    val hour: List<WeatherHour>?,

    var lat: String,

    var lon: String,

    val params: WeatherParams?,
) : Parcelable {

    // Nullable values are preceded by a 0/1 flag telling whether they are present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryName)
        // Copying the property into a local lets the null check narrow its type for the loop
        // below.
        val day = day
        if (day == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count comes before the elements so the reader knows how many records to
            // consume; for two days the stream is 1, 2, then two day records.
            parcel.writeInt(day.size)
            for (item in day) {
                item.writeToParcel(parcel, flags)
            }
        }
        val hour = hour
        if (hour == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hour.size)
            for (item in hour) {
                item.writeToParcel(parcel, flags)
            }
        }
        // lat and lon are non-null, so they are written without a flag, and the reader asserts
        // them non-null.
        parcel.writeString(lat)
        parcel.writeString(lon)
        val params = params
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            params.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WeatherBean> {
        override fun createFromParcel(parcel: Parcel): WeatherBean {
            val countryName = parcel.readString()
            // A flag of 0 yields null; otherwise the count is read and that many days are decoded,
            // so an empty list comes back empty, not null.
            val day: ArrayList<WeatherDay>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<WeatherDay>(size)
                repeat(size) {
                    list.add(WeatherDay.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val hour: ArrayList<WeatherHour>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<WeatherHour>(size)
                repeat(size) {
                    list.add(WeatherHour.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // If a null string turns up here because the reads have drifted out of step with the
            // writes, !! throws NullPointerException.
            val lat = parcel.readString()!!
            val lon = parcel.readString()!!
            // != 0 is the same presence test as == 0 above, with the branches swapped.
            val params = if (parcel.readInt() != 0) WeatherParams.CREATOR.createFromParcel(parcel) else null
            return WeatherBean(countryName, day, hour, lat, lon, params)
        }

        override fun newArray(size: Int): Array<WeatherBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherBean> = Creator()
    }
}
