package app.wallpaper.engine

import android.content.Context
import android.service.wallpaper.WallpaperService
import com.google.gson.Gson
import com.kk.parallax3d.model.ParallaxImage

/**
 * Parallax counterpart of wallpaper.engine.WallpaperSettings: the image of the parallax live
 * wallpaper is kept as JSON in preferences, where [LiveWallpaperEngine] reads it when it is created.
 */
object ParallaxWallpaperSettings {
    private const val PREFS_NAME = "parallax_wallpaper_setting"
    private const val KEY_IMAGE = "parallax_image"

    val gson: Lazy<Gson> = lazy { Gson() }

    /** The running (non-preview) parallax engine, set and cleared by [LiveWallpaperEngine]. */
    var engine: WallpaperService.Engine? = null

    /** Stores [image] as the parallax wallpaper; written synchronously so the service sees it at once. */
    fun saveSettings(context: Context, image: ParallaxImage) {
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_IMAGE, gson.value.toJson(image))
            .commit()
    }
}
