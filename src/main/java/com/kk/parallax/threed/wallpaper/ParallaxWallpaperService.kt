/*
 * Supplies a new LiveWallpaperEngine, built with this service, whenever the system requests an
 * engine.
 */
package com.kk.parallax.threed.wallpaper

import android.service.wallpaper.WallpaperService

import app.wallpaper.engine.LiveWallpaperEngine

class ParallaxWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine {
        return LiveWallpaperEngine(this)
    }
}
