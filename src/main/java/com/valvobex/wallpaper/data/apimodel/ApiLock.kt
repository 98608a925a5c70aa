/*
 * Holds a lock's type, optional ad, coin and reward counts and an optional puzzle, and makes it
 * Parcelable by writing those fields in order and rebuilding them in CREATOR.
 */
package com.valvobex.wallpaper.data.apimodel

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.puzzle.PuzzleResult

data class ApiLock(
    val type: Int,
    val adCount: Int?,
    val coinCount: Int?,
    val rewardCoin: Int?,
    val puzzle: PuzzleResult?
) : Parcelable {

    /** Parcel order: type, the three nullable counts, puzzle; CREATOR reads the same order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        // writeValue writes a type tag before each value, so a null count survives the round trip
        // and reads back as null.
        parcel.writeValue(adCount)
        parcel.writeValue(coinCount)
        parcel.writeValue(rewardCoin)
        parcel.writeParcelable(puzzle, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ApiLock> {
        private val intLoader = Int::class.java.classLoader

        /**
         * The reads must follow the write order exactly; swapping two counts would silently put
         * values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): ApiLock = ApiLock(
            parcel.readInt(),
            parcel.readValue(intLoader) as Int?,
            parcel.readValue(intLoader) as Int?,
            parcel.readValue(intLoader) as Int?,
            parcel.readParcelable(PuzzleResult::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<ApiLock?> = arrayOfNulls(size)
    }
}
