/*
 * Describes a puzzle grid by rows and cols, with optional PuzzleProps and PuzzleReward, and
 * carries all of them through a Parcel. Derived properties give the piece count and check the grid
 * size.
 */
package com.valvobex.wallpaper.data.model.puzzle

import android.os.Parcel
import android.os.Parcelable

class PuzzleResult() : Parcelable {
    var rows: Int = 0
    var cols: Int = 0
    var props: PuzzleProps? = null
    var reward: PuzzleReward? = null

    constructor(parcel: Parcel) : this() {
        rows = parcel.readInt()
        cols = parcel.readInt()
        props = parcel.readParcelable(PuzzleProps::class.java.classLoader)
        reward = parcel.readParcelable(PuzzleReward::class.java.classLoader)
    }

    /**
     * This is rows times cols, so 5 rows by 4 cols gives 20; it stays zero until both are set.
     */
    val totalPieces: Int
        get() = rows * cols

    /**
     * Both ranges are inclusive: 4 by 3 and 20 by 10 pass, while the default 0 by 0 fails.
     */
    val isVerifyOk: Boolean
        get() = rows in 4..20 && cols in 3..10

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PuzzleResult(rows=$rows, cols=$cols, props=$props, reward=$reward, isVerifyOk=$isVerifyOk)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rows)
        parcel.writeInt(cols)
        parcel.writeParcelable(props, flags)
        parcel.writeParcelable(reward, flags)
    }

    companion object CREATOR : Parcelable.Creator<PuzzleResult> {
        override fun createFromParcel(parcel: Parcel): PuzzleResult {
            return PuzzleResult(parcel)
        }

        override fun newArray(size: Int): Array<PuzzleResult?> {
            return arrayOfNulls(size)
        }
    }
}
