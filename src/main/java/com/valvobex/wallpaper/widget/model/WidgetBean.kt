/*
 * A parcelable widget record that holds display fields, an optional WidgetContent with its
 * configs, and an optional Lock. A parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: widgetContent, title, type,
 * content, thumbUrl, key, lock. Nested parcelables are written inline by their own writeToParcel.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.Lock

class WidgetBean(
    var widgetContent: WidgetContent? = null,
    var title: String? = null,
    var type: Int = WidgetType.ANALOG_CLOCK,
    var content: Content? = null,
    var thumbUrl: String? = null,
    var key: String? = null,
    var lock: Lock? = null,
) : Parcelable {

    /**
     * Returns the first config, or null when widgetContent or its list is null. An empty list
     * makes get(0) throw, and the catch turns that into null.
     */
    fun geiWidgetInfo(): WidgetInfo? {
        return try {
            widgetContent?.widgetConfigs?.get(0)
        } catch (e: Exception) {
            null
        }
    }

    fun isVip(): Boolean {
        // A missing lock counts as not VIP.
        return lock?.isLock() ?: false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable parcelable is written as 1 followed by the object, or as 0 alone. Strings go
     * straight to writeString, which accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        widgetContent?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeInt(type)
        content?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(thumbUrl)
        parcel.writeString(key)
        lock?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<WidgetBean> {
        override fun createFromParcel(parcel: Parcel): WidgetBean {
            // Each nullable parcelable is preceded by a presence flag (0 = null)
            return WidgetBean(
                if (parcel.readInt() == 0) null else WidgetContent.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Content.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) Lock.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<WidgetBean?> {
            return arrayOfNulls(size)
        }
    }
}
