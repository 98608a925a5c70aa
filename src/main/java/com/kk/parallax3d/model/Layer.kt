/*
 * Holds one layer as index, URL, Power and optional Mask, and writes them into a Parcel in that
 * order, with the nested Power and Mask fields written inline.
 */
package com.kk.parallax3d.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.n_2

@Keep
data class Layer(
    val index: Int,
    val url: String,
    val power: Power,
    val mask: Mask?
) : Parcelable {
    /**
     * True only when both power values are exactly zero, so Power(0f, 0.5f) gives false.
     */
    val static: Boolean = power.x == 0f && power.y == 0f

    @Keep
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Layer> = n_2(3)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(index)
            writeString(url)
            power.writeToParcel(dest,flags)
            // A leading 1 or 0 tells a reader whether Mask fields follow.
            mask?.let {
                writeInt(1)
                it.writeToParcel(dest,flags)
            }?:writeInt(0)
        }
    }

}
