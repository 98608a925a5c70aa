/*
 * Describes a feed section by key and optional title, with a grid setting clamped to the supported
 * range, and can be passed through a parcel.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef

data class SectionItem(
    val key: String,
    val title: String?,
    @GridType private val grid: Int = GridType.GRID_SMALL_ITEM
) : FeedItem, Parcelable {
    // Grid clamped to the supported range
    @GridType
    val effectGrid: Int = when {
        // For example, grid 1 becomes 2 and grid 5 becomes 3; only 2 and 3 pass through unchanged.
        grid < GridType.GRID_BIG_ITEM -> GridType.GRID_BIG_ITEM
        grid > GridType.GRID_SMALL_ITEM -> GridType.GRID_SMALL_ITEM
        else -> grid
    }

    /**
     * Only key is compared, so sections with the same key but a different title or grid are equal;
     * hashCode uses key alone to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SectionItem

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "SectionItem(key=$key, title=$title, grid=$grid)"
    }

    /** Parcel order: key, title, grid; CREATOR reads them back in the same order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(title)
        // The raw grid is written, not effectGrid, so the constructor clamps it again when CREATOR
        // reads it back.
        parcel.writeInt(grid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SectionItem> {
        override fun createFromParcel(parcel: Parcel): SectionItem =
            SectionItem(parcel.readString() ?: "", parcel.readString(), parcel.readInt())

        override fun newArray(size: Int): Array<SectionItem?> = arrayOfNulls(size)
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(GridType.GRID_BIG_ITEM, GridType.GRID_SMALL_ITEM)
    annotation class GridType {
        companion object {
            const val GRID_BIG_ITEM = 2
            const val GRID_SMALL_ITEM = 3
        }
    }
}
