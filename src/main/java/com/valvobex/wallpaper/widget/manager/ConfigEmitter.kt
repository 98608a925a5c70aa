/*
 * Sends one pair, the widget size's ordinal and the widget record, into WidgetUpdateHelper's
 * configFlow each time run is called.
 */
package com.valvobex.wallpaper.widget.manager

import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize

internal class ConfigEmitter(private val widgetSize: WidgetSize, private val widgetCopy: WidgetInfo) {
    suspend fun run() {
        WidgetUpdateHelper.configFlow.emit(Pair(widgetSize.ordinal, widgetCopy))
    }
}
