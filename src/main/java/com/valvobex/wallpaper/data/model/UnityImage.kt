/*
 * Carries three nullable strings through an Android Parcel. writeToParcel writes them in field
 * order and createFromParcel reads them back in the same order, so both sides must change
 * together.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

data class UnityImage(
    val fileName: String?,
    val funName: String?,
    val emojiIndex: String?
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fileName)
        out.writeString(funName)
        out.writeString(emojiIndex)
    }

    companion object CREATOR : Parcelable.Creator<UnityImage> {
        override fun createFromParcel(parcel: Parcel): UnityImage {
            // Strings written as null read back as null, so missing values survive the round trip.
            return UnityImage(parcel.readString(), parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<UnityImage?> {
            return arrayOfNulls(size)
        }
    }
}
