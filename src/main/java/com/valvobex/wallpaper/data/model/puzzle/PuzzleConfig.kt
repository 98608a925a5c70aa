/*
 * Holds a long updateAdTime and an optional PuzzleStore and moves both through a Parcel. The
 * no-arg constructor gives defaults, and the Parcel constructor restores the fields in the order
 * writeToParcel writes them.
 */
package com.valvobex.wallpaper.data.model.puzzle

import android.os.Parcel
import android.os.Parcelable

class PuzzleConfig() : Parcelable {
    var updateAdTime: Long = 0
    var store: PuzzleStore? = null

    constructor(parcel: Parcel) : this() {
        updateAdTime = parcel.readLong()
        // The class loader lets the nested Parcelable be resolved. A null store written by
        // writeParcelable reads back as null.
        store = parcel.readParcelable(PuzzleStore::class.java.classLoader)
    }

    /**
     * A missing store counts as empty, so a newly constructed config reports true.
     */
    val isEmpty: Boolean
        get() = store?.isEmpty() ?: true

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PuzzleConfig(updateAdTime=$updateAdTime, store=$store)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(updateAdTime)
        parcel.writeParcelable(store, flags)
    }

    companion object CREATOR : Parcelable.Creator<PuzzleConfig> {
        override fun createFromParcel(parcel: Parcel): PuzzleConfig {
            return PuzzleConfig(parcel)
        }

        override fun newArray(size: Int): Array<PuzzleConfig?> {
            return arrayOfNulls(size)
        }
    }
}
