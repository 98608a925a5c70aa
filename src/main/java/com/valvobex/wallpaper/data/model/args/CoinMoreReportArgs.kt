/*
 * Parcelable holder for a source string, four integer counters and an optional Bundle.
 * writeToParcel and createFromParcel must keep the same order (string, four ints, bundle), or
 * every later field is read from the wrong position.
 */
package com.valvobex.wallpaper.data.model.args

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class CoinMoreReportArgs(
    val source: String,
    val type: Int,
    val earned: Int,
    val count: Int,
    val total: Int,
    val extraBundle: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeInt(type)
        parcel.writeInt(earned)
        parcel.writeInt(count)
        parcel.writeInt(total)
        // writeBundle accepts null and readBundle returns null for it, so a missing extraBundle
        // comes back as null.
        parcel.writeBundle(extraBundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinMoreReportArgs> = object : Parcelable.Creator<CoinMoreReportArgs> {
            override fun createFromParcel(parcel: Parcel): CoinMoreReportArgs {
                return CoinMoreReportArgs(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readBundle(CoinMoreReportArgs::class.java.classLoader)
                )
            }
            override fun newArray(size: Int): Array<CoinMoreReportArgs?> = arrayOfNulls(size)
        }
    }
}
