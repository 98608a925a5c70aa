/*
 * Caches app icon bitmaps by package name in one shared LRU cache, and renders drawables into
 * fixed-size bitmaps that can be stored there; getBitmap and putBitmap work on the same cache.
 */
package com.valvobex.wallpaper.icon.manager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.LruCache
import app.utils.ScreenUtils
import kotlin.LazyThreadSafetyMode

class IconCache {
    companion object {
        val instance: IconCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IconCache()
        }

        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            drawable ?: return null
            return try {
                val width = ScreenUtils.dpToPx(48).toInt()
                val height = ScreenUtils.dpToPx(48).toInt()
                drawable.setBounds(0, 0, width, height)
                // Drawables that are not fully opaque need the alpha channel of ARGB_8888, while
                // opaque ones use RGB_565 at two bytes per pixel instead of four.
                val bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                )
                val canvas = Canvas(bitmap)
                drawable.draw(canvas)
                bitmap
            } catch (e: Exception) {
                // Any failure while sizing or drawing yields null, the same as a null drawable.
                null
            }
        }
    }

    /**
     * sizeOf returns each bitmap's byte count, so the limit counts bytes: up to 5 MB of bitmaps.
     */
    private val cache = object : LruCache<String, Bitmap>(1024 * 1024 * 5) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    fun getBitmap(pkgName: String?): Bitmap? {
        // Null or empty keys return null without touching the cache.
        if (TextUtils.isEmpty(pkgName)) {
            return null
        }
        return pkgName?.let { cache.get(it) }
    }

    fun putBitmap(pkgName: String, icon: Bitmap) {
        cache.put(pkgName, icon)
    }
}
