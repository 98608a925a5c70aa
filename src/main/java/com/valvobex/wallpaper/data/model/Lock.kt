/*
 * Describes how a wallpaper is locked and can be sent through an Android Parcel. type holds one of
 * the LOCK_ constants, and isLock treats any value above LOCK_NONE as locked. writeToParcel and
 * Creator.createFromParcel must keep the same field order.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.puzzle.PuzzleResult

data class Lock(
    var type: Int = LOCK_NONE,
    val adCount: Int = 0,
    val coinCount: Int = 0,
    val rewardCoin: Int = 0,
    val puzzle: PuzzleResult?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(adCount)
        dest.writeInt(coinCount)
        dest.writeInt(rewardCoin)
        dest.writeParcelable(puzzle, flags)
    }

    class Creator : Parcelable.Creator<Lock> {

        override fun createFromParcel(parcel: Parcel): Lock {
            return Lock(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(Lock::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<Lock?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        const val LOCK_NONE = 0
        const val LOCK_VIDEO = 1
        const val LOCK_COIN = 2
        const val LOCK_MYSTERY = 4
        const val LOCK_PUZZLE = 5

        @JvmField
        val CREATOR: Parcelable.Creator<Lock> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, LOCK_VIDEO (1) or LOCK_PUZZLE (5) gives true. LOCK_NONE (0) gives false, and
     * any negative type also reads as unlocked.
     */
    fun isLock() = type > LOCK_NONE
}
