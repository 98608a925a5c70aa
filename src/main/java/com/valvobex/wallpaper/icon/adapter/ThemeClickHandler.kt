package com.valvobex.wallpaper.icon.adapter

import com.valvobex.wallpaper.data.model.ThemeWallpaper
import parallax.CallbackDispatcher

// Forwards a clicked theme to the adapter's view model, as the adapter's own row click does.
internal class ThemeClickHandler(private val adapter: ThemeAdapter) :
    (ThemeWallpaper) -> Unit {
    /**
     * Each click sends its own event, including repeated clicks on the same theme.
     */
    override fun invoke(wallpaper: ThemeWallpaper) {
        CallbackDispatcher(adapter, 2).invoke(wallpaper)
    }
}
