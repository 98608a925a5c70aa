/*
 * Compile-time string keys, kept in one place so lookups use matching names.
 */
package com.valvobex.wallpaper.widget.model

object WidgetExtras {
    const val WIDGET_INFO = "widget_info"
    const val SOURCE = "source"
    const val WIDGET_SIZE = "widget_size"
}
