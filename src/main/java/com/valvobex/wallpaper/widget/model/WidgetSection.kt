/*
 * A ThemeSectionItem that carries an optional WidgetBean list. The list is parcelled as a presence
 * flag, then a count, then each bean through WidgetBean's own writeToParcel, so each bean's nested
 * flags and configs follow inline.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

class WidgetSection(
    val items: List<WidgetBean>?
) : ThemeSectionItem(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        items?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetSection> {
        /**
         * Reads each bean back with WidgetBean.CREATOR in the order it was written. A count that
         * does not match would misalign every field after it.
         */
        override fun createFromParcel(parcel: Parcel): WidgetSection {
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<WidgetBean>(size)
                for (i in 0 until size) {
                    items.add(WidgetBean.CREATOR.createFromParcel(parcel))
                }
                items
            }
            return WidgetSection(list)
        }

        override fun newArray(size: Int): Array<WidgetSection?> {
            return arrayOfNulls(size)
        }
    }
}
