/*
 * Stores three integer counters, hint, live and health, and copies them to and from a Parcel. The
 * Parcel constructor reads them in the same order writeToParcel writes them, so the two must
 * change together.
 */
package com.valvobex.wallpaper.data.model.puzzle

import android.os.Parcel
import android.os.Parcelable

class PuzzleProps() : Parcelable {
    var hint: Int = 0
    var live: Int = 0
    var health: Int = 0

    /**
     * CREATOR uses this to rebuild an instance; the values read are not checked against any range.
     */
    constructor(parcel: Parcel) : this() {
        hint = parcel.readInt()
        live = parcel.readInt()
        health = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PuzzleProps(hint=$hint, live=$live, health=$health)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hint)
        parcel.writeInt(live)
        parcel.writeInt(health)
    }

    companion object CREATOR : Parcelable.Creator<PuzzleProps> {
        override fun createFromParcel(parcel: Parcel): PuzzleProps {
            return PuzzleProps(parcel)
        }

        override fun newArray(size: Int): Array<PuzzleProps?> {
            return arrayOfNulls(size)
        }
    }
}
