/*
 * Parcelable pair of an optional Icon list and a key that writes each Icon inline rather than as a
 * nested Parcelable.
 */
package com.valvobex.wallpaper.icon.model

import android.os.Parcel
import android.os.Parcelable

data class IconContent(val iconConfigs: List<Icon>?, var key: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a single 0, and otherwise as 1, the count, then each Icon's
        // three strings, so two icons give 1, 2 and six strings before the key.
        if (iconConfigs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iconConfigs.size)
            iconConfigs.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(key)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IconContent> {
        override fun createFromParcel(parcel: Parcel): IconContent {
            // A leading 0 marks a null list
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                // A count of zero yields an empty list rather than null.
                val size = parcel.readInt()
                ArrayList<Icon>(size).apply {
                    for (i in 0 until size) {
                        add(Icon.createFromParcel(parcel))
                    }
                }
            }
            // The key is read last because it was written after the list.
            return IconContent(list, parcel.readString())
        }

        override fun newArray(size: Int): Array<IconContent?> {
            return arrayOfNulls(size)
        }
    }
}
