package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.child.DetailChildFragment

/** Child of the default detail screens (WallpaperDetailTestActivity, WallpaperDetailNewActivity) for a photo wallpaper. */
class PhotoDetailTestFragment : DetailChildFragment() {

    override fun showWallpaper(wallpaper: Wallpaper) {
        PhotoDetailLoadCallback(this, 0).invoke(wallpaper)
    }

    override fun mysteryAction(kind: Int): (Any?) -> Any? = PhotoDetailLoadCallback(this, kind)
}
