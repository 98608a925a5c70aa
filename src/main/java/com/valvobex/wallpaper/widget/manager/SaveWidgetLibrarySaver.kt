/*
 * Turns an Int-keyed map of widget lists into JSON with the shared Gson and stores it under key;
 * save wraps errors in a Result.
 */
package com.valvobex.wallpaper.widget.manager

import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.icon.GsonProvider
import com.valvobex.wallpaper.widget.model.WidgetInfo

class SaveWidgetLibrarySaver(
    private val jsonObjects: HashMap<Int, MutableList<WidgetInfo>>,
    private val key: String,
) {
    fun save() = runCatching {
        app.util4.AppUtils.saveObjectToFile(
            WallpaperApplication.instance,
            key,
            GsonProvider.getGson().toJson(jsonObjects),
        )
    }
}
