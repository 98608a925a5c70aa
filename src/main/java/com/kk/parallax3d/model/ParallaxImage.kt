/*
 * Holds a background colour and an ordered list of Layer objects, and writes the colour, then the
 * layer count, then each layer's own fields into the Parcel.
 */
package com.kk.parallax3d.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.n_2

@Keep
data class ParallaxImage(
    val backgroundColor: String,
    val layers: List<Layer>
):Parcelable{
    @Keep
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ParallaxImage> = n_2(7)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(backgroundColor)
            // With two layers this writes 2, then each layer's index, URL, power and mask flag in
            // turn.
            writeInt(layers.size)
            layers.forEach {
                it.writeToParcel(dest,flags)
            }
        }
    }
}
