/*
 * Wraps a single vitalityReward integer and writes it to a Parcel as one int, which
 * createFromParcel reads back.
 */
package com.valvobex.wallpaper.data.model.puzzle

import android.os.Parcel
import android.os.Parcelable

class PuzzleReward() : Parcelable {
    var vitalityReward: Int = 0

    /**
     * Reads the int that writeToParcel wrote; an instance from the no-arg constructor has a reward
     * of zero.
     */
    constructor(parcel: Parcel) : this() {
        vitalityReward = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PuzzleReward(vitalityReward=$vitalityReward)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vitalityReward)
    }

    companion object CREATOR : Parcelable.Creator<PuzzleReward> {
        override fun createFromParcel(parcel: Parcel): PuzzleReward {
            return PuzzleReward(parcel)
        }

        override fun newArray(size: Int): Array<PuzzleReward?> {
            return arrayOfNulls(size)
        }
    }
}
