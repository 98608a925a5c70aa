package com.valvobex.wallpaper.ui.my

import com.valvobex.wallpaper.data.model.Wallpaper

private class MyWallpaperListAdapterClickListener(private val adapter: FeedAdapter) :
    (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        // When the adapter has no itemClickListener set, the click is silently ignored.
        adapter.itemClickListener?.invoke(wallpaper)
    }

}
