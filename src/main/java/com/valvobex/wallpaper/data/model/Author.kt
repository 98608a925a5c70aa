package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Author of a wallpaper, built from the API's ApiAuthor. It is parceled together with the
 * wallpaper that names it.
 */
data class Author(val name: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author = Author(parcel.readString() ?: "")

        override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
    }
}
