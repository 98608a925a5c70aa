/*
 * WallContent is a Parcelable holder for a wallpaper's optional key, title and image URL. Both
 * parcel methods handle the three strings in the same order, so reordering one method without the
 * other silently swaps values.
 */
package com.valvobex.wallpaper.icon.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class WallContent(
    val key: String? = null,
    val title: String? = null,
    val imageUrl: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WallContent> {
        override fun createFromParcel(parcel: Parcel): WallContent {
            return WallContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WallContent?> {
            return arrayOfNulls(size)
        }
    }
}
