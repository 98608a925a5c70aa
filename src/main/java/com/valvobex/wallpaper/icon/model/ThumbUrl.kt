/*
 * ThumbUrl is a Parcelable list of image URLs that is written and read back as a string list. The
 * single-URL constructor wraps one URL in a one-element list.
 */
package com.valvobex.wallpaper.icon.model

import android.os.Parcel
import android.os.Parcelable

class ThumbUrl(val urls: List<String>) : Parcelable {
    constructor(url: String) : this(listOf(url))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(urls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThumbUrl> {
        override fun createFromParcel(parcel: Parcel): ThumbUrl {
            return ThumbUrl(parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<ThumbUrl?> {
            return arrayOfNulls(size)
        }
    }
}
