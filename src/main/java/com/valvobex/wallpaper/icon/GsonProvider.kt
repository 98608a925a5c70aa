/*
 * Shares one Gson instance, created lazily on the first getGson call.
 */
package com.valvobex.wallpaper.icon

import com.google.gson.Gson

object GsonProvider {
    val gsonLazy = lazy { Gson() }
    fun getGson(): Gson {
        return gsonLazy.value
    }
}
