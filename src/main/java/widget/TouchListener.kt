package widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Touch handling of a search field. A tap released on the compound drawable at [drawableIndex]
 * (0 start, 1 top, 2 end, 3 bottom; the end one is the clear icon) empties the field; every other
 * touch goes on to the field as usual.
 */
class TouchListener(private val editText: EditText, private val drawableIndex: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return false
        val drawable = editText.compoundDrawablesRelative.getOrNull(drawableIndex) ?: return false
        val hit = when (drawableIndex) {
            2 -> if (editText.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                event.x <= editText.paddingLeft + drawable.bounds.width()
            } else {
                event.x >= editText.width - editText.paddingEnd - drawable.bounds.width()
            }
            0 -> if (editText.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                event.x >= editText.width - editText.paddingStart - drawable.bounds.width()
            } else {
                event.x <= editText.paddingStart + drawable.bounds.width()
            }
            else -> false
        }
        if (hit) {
            editText.text?.clear()
            return true
        }
        return false
    }
}
