/*
 * Pairs a bitmap with its density and a circle flag, caching its float width, height and aspect
 * ratio.
 */
package app.bitmap

import android.graphics.Bitmap

/**
 * Bitmap 封装，同时存储宽高比，避免重复计算
 */
internal data class BitmapElement(val bitmap: Bitmap, val density: Float, val circle: Boolean) {
    var flags = 0
    val width = bitmap.width.toFloat()
    val height = bitmap.height.toFloat()
    val aspectRatio = width / height
}
