package anim

import android.content.Context
import app.wallpaper.WallpaperSettings

/** Entry point of the screens for the animated live wallpaper. */
object AnimWallpaperManager {
    /**
     * Saves the cached AnimWallpaperConfig and makes the running (non-preview) engine show it; used
     * when the service is already the live wallpaper, so no picker round trip happens.
     */
    @JvmStatic
    fun notifyWallpaperChanged(context: Context) {
        WallpaperSettings.saveConfig(context.applicationContext)
    }
}
