/*
 * Holds one guide entry, made of a kind code, an optional resource id (-1 when unset) and an
 * optional format string, so that it can be passed through a Parcel.
 */
package com.lorvotec.shortcut.compose.ui.model

import android.os.Parcel
import android.os.Parcelable

import androidx.databinding.n_2

data class GuideWidget(
    val type: Int,
    val resId: Int = -1,
    var formatArgs: String? = null
): Parcelable {
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_DES = 1
        const val TYPE_IMG = 2
        const val TYPE_BTN = 3

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<GuideWidget> = n_2<GuideWidget>(2) as Parcelable.Creator<GuideWidget>
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type, then resId, then formatArgs; the reading side must read them in this same
     * order. formatArgs may be written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(resId)
        dest.writeString(formatArgs)
    }
}
