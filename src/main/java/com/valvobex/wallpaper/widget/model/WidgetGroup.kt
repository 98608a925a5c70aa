/*
 * A parcelable that pairs an int group type with an optional WidgetInfo list, and getViewType
 * returns the group type directly. The parcel holds groupType first, then the same flag, count and
 * items layout that WidgetContent uses, and createFromParcel reads them in that order.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

data class WidgetGroup(
    var groupType: Int = GROUP_TYPE_1,
    var widgetList: List<WidgetInfo>? = null
) : Parcelable {

    fun getViewType(): Int {
        return groupType
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groupType)
        widgetList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<WidgetGroup> {
        /**
         * These are the group type values, and the default is GROUP_TYPE_1. They sit in the
         * CREATOR companion, so code refers to them as WidgetGroup.GROUP_TYPE_1.
         */
        const val GROUP_TYPE_1 = 8888
        const val GROUP_TYPE_2 = 8889

        override fun createFromParcel(parcel: Parcel): WidgetGroup {
            val groupType = parcel.readInt()
            // A null list is restored as null; otherwise the list is built to the stored count.
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<WidgetInfo>(size)
                for (i in 0 until size) {
                    items.add(WidgetInfo.CREATOR.createFromParcel(parcel))
                }
                items
            }
            return WidgetGroup(groupType, list)
        }

        override fun newArray(size: Int): Array<WidgetGroup?> {
            return arrayOfNulls(size)
        }
    }
}
