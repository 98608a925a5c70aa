package com.valvobex.gwp

import android.content.Context
import wallpaper.engine.WallpaperSettings

/** Entry point of the screens for the gravity live wallpaper. */
object GravityWallpaperManager {
    /**
     * Saves the cached gravity elements and pushes them to the running engine's view; called after
     * the gravity wallpaper was (re)applied.
     */
    @JvmStatic
    fun notifyWallpaperChanged(context: Context) {
        WallpaperSettings.saveSettings(context.applicationContext)
    }
}
