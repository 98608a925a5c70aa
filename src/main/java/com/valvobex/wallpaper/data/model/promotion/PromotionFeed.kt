/*
 * Sends a titled, optional list of PromotionItem values through an Android Parcel. An int flag
 * comes before the list, so a null list stays null after the round trip and is not turned into an
 * empty one. Each item is written inline by its own writeToParcel, not as a tagged Parcelable.
 */
package com.valvobex.wallpaper.data.model.promotion

import android.os.Parcel
import android.os.Parcelable

import com.valvobex.wallpaper.data.model.FeedItem

data class PromotionFeed(val title: String, val contents: List<PromotionItem>?) : FeedItem, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // Flag 0 means a null list. Flag 1 is followed by the count and then the items, so two
        // items give 1, 2, item, item.
        if (contents == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val size: Int = contents.size
            dest.writeInt(size)
            for (item in contents) {
                item.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PromotionFeed> {
        override fun createFromParcel(parcel: Parcel): PromotionFeed {
            val title = parcel.readString()
            val contents: ArrayList<PromotionItem>?
            if (parcel.readInt() == 0) {
                contents = null
            } else {
                val size = parcel.readInt()
                contents = ArrayList(size)
                for (i in 0 until size) {
                    // The list was written without class names, so PromotionItem.CREATOR must read
                    // each item directly.
                    contents.add(PromotionItem.CREATOR.createFromParcel(parcel))
                }
            }
            return PromotionFeed(title!!, contents)
        }

        override fun newArray(size: Int): Array<PromotionFeed?> {
            return arrayOfNulls(size)
        }
    }
}
