package com.valvobex.wallpaper.icon.adapter

import com.valvobex.wallpaper.ThemeSelectEvent
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.icon.viewmodel.ThemeViewModel

// Forwards a clicked theme to the adapter's view model as a select event.
internal class ThemeClickHandler(private val adapter: ThemesAdapter) :
    (ThemeWallpaper) -> Unit {
    /**
     * Each click sends its own event, including repeated clicks on the same theme.
     */
    override fun invoke(wallpaper: ThemeWallpaper) {
        adapter.viewModel.selectEvent.send(ThemeSelectEvent(wallpaper))
    }
}
