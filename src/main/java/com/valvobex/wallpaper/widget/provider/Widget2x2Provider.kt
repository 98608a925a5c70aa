/*
 * Reports the small widget size, so the shared base provider lays this widget out at that size.
 */
package com.valvobex.wallpaper.widget.provider

import com.valvobex.wallpaper.widget.model.WidgetSize
import widget.provider.BaseWidgetProvider

class Widget2x2Provider : BaseWidgetProvider() {
    override fun getWidgetSize(): WidgetSize {
        return WidgetSize.SMALL
    }
}
