/*
 * Live wallpaper service whose engine is a LiveWallpaperEngine given this service for both
 * arguments.
 */
package com.valvobex.gwp

import android.service.wallpaper.WallpaperService
import app.wallpaper.engine.LiveWallpaperEngine

class GravityWallpaperService : WallpaperService() {
    
    override fun onCreateEngine(): Engine = LiveWallpaperEngine(this, this)
}
