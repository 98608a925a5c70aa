/*
 * Carries one promotion entry of six fields and writes them to a Parcel in the order they are
 * declared. createFromParcel reads the same ints and strings back in that order, so reordering
 * either side shifts every later field.
 */
package com.valvobex.wallpaper.data.model.promotion

import android.os.Parcel
import android.os.Parcelable

data class PromotionItem(
    val type: Int = 0,
    val name: String = "",
    val imgUrl: String = "",
    val select: Int = 0,
    val refer: String = "",
    val applicationId: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(name)
        dest.writeString(imgUrl)
        dest.writeInt(select)
        dest.writeString(refer)
        dest.writeString(applicationId)
    }

    companion object CREATOR : Parcelable.Creator<PromotionItem> {
        override fun createFromParcel(parcel: Parcel): PromotionItem {
            // Each string is forced non-null with !!, so a parcel that holds a null string makes
            // this throw a NullPointerException.
            return PromotionItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PromotionItem?> {
            return arrayOfNulls(size)
        }
    }
}
