/*
 * Holds two optional lists of StoreItem offers, hint and life, and passes them between Android
 * components as a Parcel in a fixed order. findStoreTypeItem picks a list by offerType and returns
 * the first entry of the requested type.
 */
package com.valvobex.wallpaper.data.model.puzzle

import android.os.Parcel
import android.os.Parcelable

class PuzzleStore() : Parcelable {
    var hint: List<StoreItem>? = null
    var life: List<StoreItem>? = null

    /**
     * Reads hint before life, the same order writeToParcel writes them; swapping either side would
     * swap the two lists, and a list written as null comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        hint = parcel.createTypedArrayList(StoreItem.CREATOR)
        life = parcel.createTypedArrayList(StoreItem.CREATOR)
    }

    fun clearAllLoading() {
        hint?.forEach {
            it.loading = false
        }
        life?.forEach {
            it.loading = false
        }
    }

    /**
     * True when either list is null or empty, not only when both are: hint with two items and life
     * null gives true.
     */
    fun isEmpty(): Boolean {
        return hint.isNullOrEmpty() || life.isNullOrEmpty()
    }

    /**
     * offerType 1 searches hint and 2 searches life; any other value, or a null list, gives null,
     * and only the first of several items sharing a type is returned.
     */
    fun findStoreTypeItem(offerType:Int, type: Int):StoreItem?{
        return when(offerType) {
            1 -> hint?.firstOrNull { it.type == type }
            2 -> life?.firstOrNull { it.type == type }
            else-> null }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(hint)
        dest.writeTypedList(life)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PuzzleStore> {
        override fun createFromParcel(parcel: Parcel): PuzzleStore {
            return PuzzleStore(parcel)
        }

        override fun newArray(size: Int): Array<PuzzleStore?> {
            return arrayOfNulls(size)
        }
    }
}
