package com.valvobex.wallpaper.widget.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * offset defaults to -1 when no value is passed.
 */
@Parcelize
data class WidgetsListBean(
    var isLoadMore: Boolean = false,
    var hasLoadMore: Boolean = false,
    var sections: MutableList<WidgetSection>?,
    val offset: Int = -1,
) : Parcelable {

    /**
     * Compares the same four fields that hashCode mixes, so equal beans always hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetsListBean) return false
        if (isLoadMore != other.isLoadMore) {
            return false
        }
        if (hasLoadMore != other.hasLoadMore) {
            return false
        }
        // List equality compares contents; two null section lists count as equal.
        if (sections != other.sections) return false
        return offset == other.offset
    }

    override fun hashCode(): Int {
        var result = isLoadMore.hashCode()
        result = 31 * result + hasLoadMore.hashCode()
        result = 31 * result + (sections?.hashCode() ?: 0)
        result = 31 * result + offset.hashCode()
        return result
    }
}
