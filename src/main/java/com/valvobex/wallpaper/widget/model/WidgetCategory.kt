/*
 * Holds two parallel sets of string constants: readable category names, and a matching identifier
 * with an _API suffix for each one. These are plain vals rather than const.
 */
package com.valvobex.wallpaper.widget.model

object WidgetCategory {

    val CLOCK = "clock"
    val DIGITAL_CLOCK = "digital_clock"
    val CALENDAR = "calendar"
    val EQUIPMENT_PANEL = "equipment_panel"
    val DAILY_QUOTE = "daily_quote"
    val PHOTO = "photo"
    val WEATHER = "weather"
    val BATTERY = "battery"

    /**
     * Each identifier pairs with the category above only by its name; nothing in the code links
     * the two.
     */
    val CLOCK_API = "8921927621e24579929a0c9f00a8a03a"
    val DIGITAL_CLOCK_API = "bbb3ef6a745f47b080e53e228eea141f"
    val CALENDAR_API = "e8777f979ee8404b9d194bb9cfa7f6ab"
    val EQUIPMENT_PANEL_API = "db14b417a93e479d97298e660205892a"
    val DAILY_QUOTE_API = "b3495f8769584e96818e95258f51bb11"
    val PHOTO_API = "50063fc31a5e43eb8d50d768ae73aad5"
    val WEATHER_API = "b35fb5c8d86a4437b2f16227f393abbb"
    val BATTERY_API = "1e93ab232a89469fb3b3fa7444041ff0"
}
