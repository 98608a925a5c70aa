package com.valvobex.wallpaper.icon

import app.AppContextHolder

import app.util4.AppUtils

import java.util.HashMap

fun HashMap<Any, Any>.saveMap(key: String) {
    // Any serialization or file failure is swallowed, and the caller gets no signal.
    runCatching {
        val json = GsonProvider.getGson().toJson(this)
        AppUtils.saveObjectToFile(
            AppContextHolder.getApplication(),
            key,
            json
        )
    }
}
