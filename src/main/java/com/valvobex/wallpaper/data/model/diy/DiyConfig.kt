/*
 * Parcelable container for a version code, an update time and a list of DIY wallpapers, so the
 * whole set can pass between Android components.
 */
package com.valvobex.wallpaper.data.model.diy

import android.os.Parcel
import android.os.Parcelable

class DiyConfig() : Parcelable {
    var versionCode = 1

    var updateTime = 0L

    var resources: List<DiyWallpaper>? = null

    companion object CREATOR : Parcelable.Creator<DiyConfig> {

        override fun createFromParcel(parcel: Parcel): DiyConfig {
            return DiyConfig(parcel)
        }

        override fun newArray(size: Int): Array<DiyConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them (int, long, typed list); reordering
     * either side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        versionCode = parcel.readInt()
        updateTime = parcel.readLong()
        resources = parcel.createTypedArrayList(DiyWallpaper.CREATOR)
    }

    override fun toString(): String {
        return "DiyConfig(versionCode=$versionCode, updateTime=$updateTime, resources=$resources)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(versionCode)
        parcel.writeLong(updateTime)
        // A null resources list is written as a null marker, and createTypedArrayList reads that
        // back as null.
        parcel.writeTypedList(resources)
    }
}
