/*
 * Holds one language entry that can be passed through a Parcel: writeToParcel writes its four
 * fields, and CREATOR reads them back.
 */
package com.valvobex.wallpaper.ui.introduce

import android.os.Parcel
import android.os.Parcelable

data class LanguageBean(
    val countryIconId: Int,
    val languageName: String,
    val country: String,
    val languageCode: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(countryIconId)
        dest.writeString(languageName)
        dest.writeString(country)
        dest.writeString(languageCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LanguageBean> {
        /**
         * Reads must follow the write order, an int and then three strings, and a null string
         * makes the !! check throw.
         */
        override fun createFromParcel(parcel: Parcel) = LanguageBean(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
        override fun newArray(size: Int): Array<LanguageBean?> = arrayOfNulls(size)
    }
}
