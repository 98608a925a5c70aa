/*
 * Holds an x and y float pair used by Layer and Mask, and writes it to a Parcel as two floats, x
 * before y, with no count or flag.
 */
package com.kk.parallax3d.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.n_2

@Keep
data class Power(
    val x: Float,
    val y: Float
)  : Parcelable {
    @Keep
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Power> = n_2(8)
    }

    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeFloat(x)
            writeFloat(y)
        }

    }
}
