/*
 * Fetches url through Glide as a File at original size on the IO dispatcher, bypassing the memory
 * cache; the blocking get() waits for the download, and any exception returns null.
 */
package com.valvobex.wallpaper.misc.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadFile(context: Context, url: String): File? = withContext(Dispatchers.IO) {
    try {
        Glide.with(context).asFile().load(url).skipMemoryCache(true)
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
    } catch (e: Exception) {
        null
    }
}
