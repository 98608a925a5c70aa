/*
 * Keeps the process-wide engine and BoxElements. saveSettings persists the elements as JSON in
 * private SharedPreferences, then hands them to the engine's surface view. Nothing happens while
 * boxElements is null, and apply writes asynchronously.
 */
package wallpaper.engine

import android.content.Context
import app.wallpaper.engine.LiveWallpaperEngine
import com.google.gson.Gson
import com.valvobex.jbox2d.BoxElements
import com.valvobex.wallpaper.widget.fragment.WidgetDependencyFactory

object WallpaperSettings {
    private const val PREFS_NAME = "gravity_wallpaper_settings"
    private const val KEY_SETTINGS = "gravity_wallpaper"

    /**
     * Created on first use through WidgetDependencyFactory(8), and cast to Gson where used.
     */
    val gson: Any? by lazy(WidgetDependencyFactory(8))

    var engine: LiveWallpaperEngine? = null

    var boxElements: BoxElements? = null

    fun saveSettings(applicationContext: Context) {
        val settings = boxElements ?: return
        applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_SETTINGS, (gson as Gson).toJson(settings))
            .apply()
        val surfaceView = engine?.surfaceView as GlWallpaperEngine?
        surfaceView?.setBoxElements(settings)
    }

}
