/*
 * Stores an Int-keyed map of widget records as JSON under key through the shared Gson; any
 * exception in save becomes a failed Result.
 */
package com.valvobex.wallpaper.widget.manager

import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.icon.GsonProvider
import com.valvobex.wallpaper.widget.model.WidgetInfo

internal class UpdateWidgetInfoSaver(
    private val jsonObjects: HashMap<Int, WidgetInfo>,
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
