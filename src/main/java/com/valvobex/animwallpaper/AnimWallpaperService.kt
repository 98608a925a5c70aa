package com.valvobex.animwallpaper

import android.service.wallpaper.WallpaperService
import app.wallpaper.AnimWallpaperEngine

/**
 * Animated (Lottie) live wallpaper. Each engine plays the animation from the saved
 * AnimWallpaperConfig (prefs "anim_wallpaper_settings") on a virtual display drawn into the
 * wallpaper surface; see AnimWallpaperEngine.
 */
class AnimWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = AnimWallpaperEngine(this)
}
