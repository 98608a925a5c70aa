/*
 * Places one image URL at a tx, ty offset and writes the URL, then both floats, to a Parcel.
 */
package com.kk.parallax3d.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.n_2

@Keep
data class ParallaxElement(
    val url: String,
    val tx: Float,
    val ty: Float
) : Parcelable {
    @Keep
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParallaxElement> = n_2(6)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel values carry no names, so this order must match the order used when reading back.
        dest.run {
            writeString(url)
            writeFloat(tx)
            writeFloat(ty)
        }
    }
}
