/*
 * Parcelable holder of a background colour, a background URL and an element list, written and read
 * by hand. writeToParcel writes both strings, then the element count, then each element.
 * createFromParcel reads them back in exactly that order, so the two methods must change together.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

data class GravityImage(
    val bgColor: String,
    val bgUrl: String,
    val elements: List<Element>,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bgColor)
        dest.writeString(bgUrl)
        // This count prefix is how the reader knows how many elements to rebuild.
        dest.writeInt(elements.size)
        elements.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GravityImage> {
        override fun createFromParcel(source: Parcel): GravityImage {
            return GravityImage(
                source.readString()!!,
                source.readString()!!,
                ArrayList<Element>().apply {
                    val size = source.readInt()
                    repeat(size) {
                        add(Element.CREATOR.createFromParcel(source))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<GravityImage?> {
            return arrayOfNulls(size)
        }
    }
}
