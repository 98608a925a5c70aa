/*
 * Pairs a mask image URL with its Power and writes both to a Parcel: the URL string first, then
 * the two Power floats inline.
 */
package com.kk.parallax3d.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.n_2

@Keep
data class Mask(
    val url: String,
    val power: Power
) : Parcelable {

    @Keep
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Mask> = n_2(4)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        power.writeToParcel(dest,flags)
    }
}
