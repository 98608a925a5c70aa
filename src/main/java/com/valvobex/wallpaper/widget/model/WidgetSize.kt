/*
 * Three size values, with ordinals from 0 for SMALL up to 2 for LARGE.
 */
package com.valvobex.wallpaper.widget.model

enum class WidgetSize {
    SMALL,
    MEDIUM,
    LARGE
}
