/*
 * Parcelable holder for a source string, balance, amount, an optional Bundle and a required
 * Wallpaper. Here the bundle is written before the wallpaper, which is the reverse of
 * CoinsCheckoutArgs.
 */
package com.valvobex.wallpaper.data.model.args

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.Wallpaper

data class CoinsNotEnoughArgs(
    val source: String,
    val balance: Int,
    val amount: Int,
    val extraBundle: Bundle?,
    val wallpaper: Wallpaper
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeInt(balance)
        parcel.writeInt(amount)
        parcel.writeBundle(extraBundle)
        parcel.writeParcelable(wallpaper, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinsNotEnoughArgs> = object : Parcelable.Creator<CoinsNotEnoughArgs> {
            override fun createFromParcel(parcel: Parcel): CoinsNotEnoughArgs {
                // The reads follow the write order: string, two ints, bundle, wallpaper. Swapping
                // the last two would misread both.
                return CoinsNotEnoughArgs(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readBundle(CoinsNotEnoughArgs::class.java.classLoader),
                    parcel.readParcelable(CoinsNotEnoughArgs::class.java.classLoader)!!
                )
            }
            override fun newArray(size: Int): Array<CoinsNotEnoughArgs?> = arrayOfNulls(size)
        }
    }
}
