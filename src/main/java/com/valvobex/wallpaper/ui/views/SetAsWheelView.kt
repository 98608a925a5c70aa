package com.valvobex.wallpaper.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * Wheel of the set-as dialog (both / home screen / lock screen), built on the platform
 * NumberPicker: [setData] fills the labels, [setSelectedItemPosition] selects one and
 * [currentItem] is the index under the selection line. The wheel does not wrap around.
 */
class SetAsWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NumberPicker(context, attrs) {

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }

    /** Replaces the labels; the selection moves to the first one. */
    fun setData(items: List<String>) {
        // The range must shrink before a shorter label array is set, or NumberPicker throws.
        displayedValues = null
        minValue = 0
        maxValue = (items.size - 1).coerceAtLeast(0)
        displayedValues = if (items.isEmpty()) null else items.toTypedArray()
        value = 0
        wrapSelectorWheel = false
    }

    /** Selects [position] (clamped to the labels); animate scrolls the wheel there instead of jumping. */
    fun setSelectedItemPosition(position: Int, animate: Boolean) {
        val target = position.coerceIn(minValue, maxValue)
        if (animate) {
            // NumberPicker animates one step per call, so step until the target is reached.
            while (value < target) value += 1
            while (value > target) value -= 1
        } else {
            value = target
        }
    }

    /** Index of the selected label. */
    val currentItem: Int
        get() = value
}
