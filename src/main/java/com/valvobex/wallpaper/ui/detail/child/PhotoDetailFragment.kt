package com.valvobex.wallpaper.ui.detail.child

import com.valvobex.wallpaper.data.model.Wallpaper

/** Child of the subscribers' detail screen (WallpaperDetailActivity) for a photo wallpaper. */
class PhotoDetailFragment : DetailChildFragment() {

    override fun showWallpaper(wallpaper: Wallpaper) {
        PhotoDetailWallpaperHandler(this, 0).invoke(wallpaper)
    }

    override fun mysteryAction(kind: Int): (Any?) -> Any? = PhotoDetailWallpaperHandler(this, kind)
}
