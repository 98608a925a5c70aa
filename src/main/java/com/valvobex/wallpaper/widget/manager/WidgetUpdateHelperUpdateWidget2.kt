/*
 * Resets the widget info's id to the invalid widget id, then emits the size's ordinal on the
 * helper's refresh flow, suspending until the emit completes.
 */
package com.valvobex.wallpaper.widget.manager

import android.appwidget.AppWidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize

internal suspend fun WidgetUpdateHelper.emitWidgetSizeUpdate(
    info: WidgetInfo,
    widgetSize: WidgetSize
) {
    info.widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    refreshFlow.emit(widgetSize.ordinal)
}
