/*
 * Serializes a map from Int to widget lists to JSON with the shared Gson instance and writes the
 * text under key; save returns a Result holding any thrown failure.
 */
package com.valvobex.wallpaper.widget.manager

import app.util4.AppUtils
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.icon.GsonProvider
import com.valvobex.wallpaper.widget.model.WidgetInfo

internal class RemoveWidgetLibrarySaver(
    private val jsonObjects: HashMap<Int, MutableList<WidgetInfo>>,
    private val key: String,
) {

    fun save() = runCatching {
        AppUtils.saveObjectToFile(
            WallpaperApplication.instance,
            key,
            GsonProvider.getGson().toJson(jsonObjects),
        )
    }
}
