/*
 * Serializes a copy of the list to JSON and writes it to a file under the key, discarding any
 * failure without a signal.
 */
package com.valvobex.wallpaper.icon

import app.AppContextHolder

import app.util4.AppUtils

fun List<Any>.saveList(key: String) {
    runCatching {
        val json = GsonProvider.getGson().toJson(this.toMutableList())
        AppUtils.saveObjectToFile(
            AppContextHolder.getApplication(),
            key,
            json
        )
    }
}
