/*
 * A parcelable wrapper around an optional list of WidgetInfo configs, read by
 * WidgetBean.geiWidgetInfo. The list is written as a presence flag, then a count, then each item
 * inline.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class WidgetContent(val widgetConfigs: List<WidgetInfo>?) : Parcelable {

    /**
     * For example, two configs write 1, then 2, then both records, while null writes only 0. An
     * empty list writes 1, then 0, and is read back as an empty list, not null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        widgetConfigs?.let {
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

    companion object CREATOR : Parcelable.Creator<WidgetContent> {
        override fun createFromParcel(parcel: Parcel): WidgetContent {
            return if (parcel.readInt() == 0) {
                WidgetContent(null)
            } else {
                val size = parcel.readInt()
                val list = ArrayList<WidgetInfo>(size)
                for (i in 0 until size) {
                    list.add(WidgetInfo.CREATOR.createFromParcel(parcel))
                }
                WidgetContent(list)
            }
        }

        override fun newArray(size: Int): Array<WidgetContent?> {
            return arrayOfNulls(size)
        }
    }
}
