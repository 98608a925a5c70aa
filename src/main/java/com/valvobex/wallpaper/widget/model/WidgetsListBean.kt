/*
 * Holds a list of widget sections with two loading flags and an offset, and carries it across a
 * Parcel. Equality and hashing combine all four constructor values, so two beans built from equal
 * section lists compare equal. writeToParcel and CREATOR must keep the same field order, because a
 * field added on one side alone shifts every later read.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable

data class WidgetsListBean(
    var isLoadMore: Boolean = false,
    var hasLoadMore: Boolean = false,
    var sections: MutableList<WidgetSection>?,
    val offset: Int = -1,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetsListBean) return false
        if (isLoadMore != other.isLoadMore) {
            return false
        }
        if (hasLoadMore != other.hasLoadMore) {
            return false
        }
        // Lists compare by content through List.equals; two null lists are equal, but a null list
        // does not equal an empty one.
        if (sections != other.sections) return false
        return offset == other.offset
    }

    override fun hashCode(): Int {
        var result = isLoadMore.hashCode()
        result = 31 * result + hasLoadMore.hashCode()
        // A null list contributes 0, while an empty list hashes to 1 under the List hash rule, so
        // the two stay apart here just as they do in equals.
        result = 31 * result + (sections?.hashCode() ?: 0)
        result = 31 * result + offset.hashCode()
        return result
    }

    /**
     * Written in constructor order: isLoadMore, hasLoadMore, a 0/1 flag with the section count and
     * each section, then offset. CREATOR reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLoadMore) 1 else 0)
        parcel.writeInt(if (hasLoadMore) 1 else 0)
        // Copying the mutable property to a local lets Kotlin smart-cast it to non-null below.
        val sections = sections
        if (sections == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sections.size)
            sections.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(offset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetsListBean> {
        override fun createFromParcel(parcel: Parcel): WidgetsListBean {
            val isLoadMore = parcel.readInt() != 0
            val hasLoadMore = parcel.readInt() != 0
            // A 0 flag restores null, while a written size of 0 restores an empty mutable list.
            val sections = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                MutableList(size) { WidgetSection.CREATOR.createFromParcel(parcel) }
            }
            // Offset is read last, matching its write position.
            return WidgetsListBean(isLoadMore, hasLoadMore, sections, parcel.readInt())
        }

        override fun newArray(size: Int): Array<WidgetsListBean?> {
            return arrayOfNulls(size)
        }
    }
}
