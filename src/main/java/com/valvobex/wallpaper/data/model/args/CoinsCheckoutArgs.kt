/*
 * Parcelable holder for balance, amount, a Wallpaper and a Bundle, all non-null. createFromParcel
 * reads them in the order writeToParcel writes them: two ints, then the wallpaper, then the
 * bundle.
 */
package com.valvobex.wallpaper.data.model.args

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.Wallpaper

data class CoinsCheckoutArgs(
    val balance: Int,
    val amount: Int,
    val wallpaper: Wallpaper,
    val extraBundle: Bundle
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(balance)
        parcel.writeInt(amount)
        // writeParcelable stores the wallpaper's class name, so readParcelable rebuilds the same
        // subclass using the given class loader.
        parcel.writeParcelable(wallpaper, flags)
        parcel.writeBundle(extraBundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinsCheckoutArgs> = object : Parcelable.Creator<CoinsCheckoutArgs> {
            override fun createFromParcel(parcel: Parcel): CoinsCheckoutArgs {
                return CoinsCheckoutArgs(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(CoinsCheckoutArgs::class.java.classLoader)!!,
                    parcel.readBundle(CoinsCheckoutArgs::class.java.classLoader)!!
                )
            }
            override fun newArray(size: Int): Array<CoinsCheckoutArgs?> = arrayOfNulls(size)
        }
    }
}
