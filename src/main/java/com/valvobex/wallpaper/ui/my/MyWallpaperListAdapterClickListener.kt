package com.valvobex.wallpaper.ui.my

import com.valvobex.wallpaper.data.model.Wallpaper

private class MyWallpaperListAdapterClickListener(private val adapter: MyWallpaperListAdapter) :
    (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        // When the adapter has no onItemClick set, the click is silently ignored.
        adapter.onItemClick?.invoke(wallpaper)
    }

}
