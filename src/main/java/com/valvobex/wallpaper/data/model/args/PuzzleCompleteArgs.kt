/*
 * Carries the results of a finished puzzle (source, coin totals, grade, reward, energy, image URI
 * and an extra Bundle) between Android components as a Parcelable. writeToParcel flattens the
 * fields in declaration order. The secondary constructor, reached through CREATOR, reads them back
 * in that same order, so the two lists must always change together.
 */
package com.valvobex.wallpaper.data.model.args

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class PuzzleCompleteArgs(
    val source: String,
    val totalCoin: Int,
    val grade: Int,
    val rewardCoin: Int,
    val energy: Int,
    val imgUri: String,
    val puzzleExtra: Bundle,
) : Parcelable {
    /**
     * Reads the fields by position; the non-null assertions throw if a null string or bundle was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readBundle(PuzzleCompleteArgs::class.java.classLoader)!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeInt(totalCoin)
        parcel.writeInt(grade)
        parcel.writeInt(rewardCoin)
        parcel.writeInt(energy)
        parcel.writeString(imgUri)
        parcel.writeBundle(puzzleExtra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PuzzleCompleteArgs> {
        override fun createFromParcel(parcel: Parcel): PuzzleCompleteArgs {
            return PuzzleCompleteArgs(parcel)
        }

        override fun newArray(size: Int): Array<PuzzleCompleteArgs?> {
            return arrayOfNulls(size)
        }
    }
}
