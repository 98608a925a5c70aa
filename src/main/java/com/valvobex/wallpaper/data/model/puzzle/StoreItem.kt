/*
 * A single offer entry with a type, an amount, a price and a loading flag, written to a Parcel as
 * three ints and then one byte.
 */
package com.valvobex.wallpaper.data.model.puzzle

import android.os.Parcel
import android.os.Parcelable

class StoreItem() : Parcelable {
    /**
     * The type that PuzzleStore.findStoreTypeItem matches against; an item built without a Parcel
     * starts at 1.
     */
    var type: Int = 1
    var amount: Int = 0
    var price: Int = 0//消耗道具
    var loading: Boolean = false

    /**
     * Reads fields in exactly the order writeToParcel writes them; any nonzero byte becomes
     * loading = true.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        amount = parcel.readInt()
        price = parcel.readInt()
        loading = parcel.readByte() != 0.toByte()
    }

    override fun toString(): String {
        return "StoreItem(type=$type, amount=$amount, price=$price, loading=$loading)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(amount)
        dest.writeInt(price)
        dest.writeByte(if (loading) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreItem> {
        override fun createFromParcel(parcel: Parcel): StoreItem {
            return StoreItem(parcel)
        }

        override fun newArray(size: Int): Array<StoreItem?> {
            return arrayOfNulls(size)
        }
    }
}
