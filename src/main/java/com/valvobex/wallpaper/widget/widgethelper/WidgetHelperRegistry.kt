package com.valvobex.wallpaper.widget.widgethelper

import java.util.concurrent.ConcurrentHashMap

/**
 * The drawing helper of each placed home-screen widget, by app-widget id. A helper is created the
 * first time its widget is drawn and dropped when the widget is removed. Widgets are drawn from
 * workers and broadcasts on several threads, hence the concurrent map.
 */
object WidgetHelperRegistry {
    @JvmField
    val helpers = ConcurrentHashMap<Int, BaseWidgetHelper>()
}
