/*
 * Keeps the shared config and engine references in memory and persists the config. saveConfig
 * writes the cached config as JSON under the same SharedPreferences key the engine reads, then
 * pushes it to the registered engine. It either swaps the animation URL in place or builds the
 * presentation if the engine has none yet.
 */
package app.wallpaper

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.b_2
import com.valvobex.animwallpaper.AnimWallpaperConfig

object WallpaperSettings {

    // 在内存里缓存一份配置对象（c）以及壁纸引擎对象（d）
    val configCache = b_2(12, false)

    fun saveConfig(applicationContext: Context) {
        // Nothing is saved or applied when no config is cached.
        val config = configCache.c as AnimWallpaperConfig? ?: return
        val jsonStr = ConfigJsonConverter.gson.toJson(config, AnimWallpaperConfig::class.java) ?: return
        applicationContext.getSharedPreferences("anim_wallpaper_settings", Context.MODE_PRIVATE)
            .edit()
            .putString("anim_wallpaper_config", jsonStr)
            .apply()

        val engine = configCache.d as AnimWallpaperEngine? ?: return
        if (engine.config != config) {
            val animView = engine.animationView
            if (animView != null) {
                engine.config = config
                animView.setAnimationFromUrl(config.wallpaperUrl)
                animView.playAnimation()
            } else {
                val surfaceFrame = engine.surfaceHolder.surfaceFrame
                engine.updatePresentation(
                    surfaceFrame.width(),
                    surfaceFrame.height()
                )
            }
        }
    }
}
