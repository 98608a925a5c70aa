/*
 * Packages a source, a balance, a count and an optional extra Bundle as a Parcelable, which
 * writeToParcel writes and CREATOR restores through the Parcel constructor in the same order.
 */
package com.valvobex.wallpaper.data.model.args

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class WatchVideoArgs(val source: String, val balance: Int, val count: Int, val extraBundle: Bundle?) : Parcelable {
    /**
     * Reads the fields back by position; unlike source, a null extraBundle comes back as null
     * because readBundle's result is not asserted.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readBundle(WatchVideoArgs::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeInt(balance)
        parcel.writeInt(count)
        parcel.writeBundle(extraBundle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WatchVideoArgs> {
        override fun createFromParcel(parcel: Parcel): WatchVideoArgs {
            return WatchVideoArgs(parcel)
        }

        override fun newArray(size: Int): Array<WatchVideoArgs?> {
            return arrayOfNulls(size)
        }
    }
}
