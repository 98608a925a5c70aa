/*
 * Emits the size and widget info as one pair on the helper's action flow.
 */
package com.valvobex.wallpaper.widget.manager

import com.valvobex.wallpaper.widget.model.WidgetInfo

internal suspend fun WidgetUpdateHelper.emitSizeAndInfoUpdate(
    size: Int,
    info: WidgetInfo
) {
    actionFlow.emit(Pair(size, info))
}
