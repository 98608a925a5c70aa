package com.valvobex.wallpaper.widget.utils

/** Shared maps of on-screen bookkeeping. */
object CompositeMapUtils {

    /**
     * When each theme card (by title) came on screen, in epoch milliseconds; an entry lives from a
     * card's attach to its detach, when the theme list reports a show of at least one second.
     */
    @JvmField
    val themeShowTimes: MutableMap<String, Long> = HashMap()
}
