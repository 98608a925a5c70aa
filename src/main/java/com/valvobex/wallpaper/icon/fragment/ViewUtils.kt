package com.valvobex.wallpaper.icon.fragment

import android.view.View

/** View helpers of the themes list page. */
object ViewUtils {

    /**
     * Hands a tap on one view on to [target]: its long-click handler runs when it has one (the
     * coins-entry guide hangs off a long press), otherwise its click handler.
     */
    fun performLongClickRepeatClick(target: View?) {
        target ?: return
        if (target.isLongClickable && target.performLongClick()) {
            return
        }
        target.performClick()
    }
}
