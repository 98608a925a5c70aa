package com.valvobex.wallpaper.icon

import app.AppContextHolder

import app.util4.AppUtils

import android.util.Log
import java.util.HashMap

fun HashMap<Any, Any>.saveMap(key: String) {
    // Any serialization or file failure is logged, and the caller gets no signal.
    runCatching {
        val json = GsonProvider.getGson().toJson(this)
        AppUtils.saveObjectToFile(
            AppContextHolder.getApplication(),
            key,
            json
        )
    }.onFailure {
        Log.e("saveMap", "Failed to save map for key $key", it)
    }
}
