/*
 * Holds three optional strings and moves them through a Parcel.
 */
package com.valvobex.wallpaper.icon.model

import android.os.Parcel
import android.os.Parcelable

class Designer(
    var designerName: String? = null,
    var designerDownload: String? = null,
    var license: String? = null
) : Parcelable {

    /**
     * The three strings are written in constructor order, and createFromParcel reads them back in
     * that same order, so reordering either side swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(designerName)
        parcel.writeString(designerDownload)
        parcel.writeString(license)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Designer> {
        override fun createFromParcel(parcel: Parcel): Designer {
            // Arguments are evaluated left to right, matching the write order of designerName,
            // designerDownload and license.
            return Designer(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Designer?> {
            return arrayOfNulls(size)
        }
    }
}
