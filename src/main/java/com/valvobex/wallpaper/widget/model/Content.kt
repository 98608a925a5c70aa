package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The media of a widget in the widget catalogue (WidgetBean.content), parcelled with its bean.
 */
data class Content(val imageUrl: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(parcel.readString())
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }
}
