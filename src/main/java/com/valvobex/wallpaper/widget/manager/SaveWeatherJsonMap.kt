/*
 * Turns a map into JSON with the shared Gson instance and saves the string through
 * AppUtils.saveObjectToFile, using the key as the file name and the application context.
 * runCatching swallows any serialization or write failure, so invoke always returns normally and
 * gives callers no signal.
 */
package com.valvobex.wallpaper.widget.manager

import app.AppContextHolder
import com.valvobex.wallpaper.icon.GsonProvider
import app.util4.AppUtils
import java.util.HashMap

class SaveWeatherJsonMap(private val jsonObjects: HashMap<String, Any>, private val key: String) {
    fun invoke() {
        val src = jsonObjects
        val file = key
        // 将 Map 转为 JSON 后按 key 保存
        runCatching {
            val jsonStr = GsonProvider.getGson().toJson(src)
            val application = AppContextHolder.getApplication()
            AppUtils.saveObjectToFile(
                application,
                file,
                jsonStr
            )
        }
    }
}
