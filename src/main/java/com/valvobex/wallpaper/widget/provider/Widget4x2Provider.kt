/*
 * Supplies the medium widget size to the shared base provider, which builds and updates this
 * widget.
 */
package com.valvobex.wallpaper.widget.provider

import com.valvobex.wallpaper.widget.model.WidgetSize
import widget.provider.BaseWidgetProvider

class Widget4x2Provider : BaseWidgetProvider() {
    override fun getWidgetSize(): WidgetSize {
        return WidgetSize.MEDIUM
    }
}
