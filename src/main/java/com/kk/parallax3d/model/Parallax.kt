/*
 * Holds a background colour string and a list of elements, and writes them to a Parcel as the
 * colour, then a count, then each element's fields in list order.
 */
package com.kk.parallax3d.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.n_2

@Keep
data class Parallax(
    val bgColor: String,
    val elements: List<ParallaxElement>
) : Parcelable {
    @Keep
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Parallax> = n_2(5)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(bgColor)
            // The count tells a reader how many elements follow, and an empty list writes just 0.
            writeInt(elements.size)
            elements.forEach {
                it.writeToParcel(dest,flags)
            }
        }

    }
}
