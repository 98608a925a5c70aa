/*
 * A runtime-retained annotation whose companion holds int widget type codes; WidgetBean.type
 * defaults to ANALOG_CLOCK. The codes are not consecutive.
 */
package com.valvobex.wallpaper.widget.model

@Retention(AnnotationRetention.RUNTIME)
annotation class WidgetType {
    companion object {
        const val ANALOG_CLOCK = 1
        const val DIGITAL_CLOCK = 3
        const val CALENDAR = 4
        const val DAILY_QUOTE = 5
        const val WEATHER = 6
        const val EQUIPMENT_PANEL = 9
        const val BATTERY = 15
    }
}
