/*
 * Draws a source bitmap center-cropped onto a new ARGB canvas filled with a color.
 * defaultBackgroundSize is the square size passed to renderBitmap when layers are made.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Size

object ParallaxUtils {

    val defaultBackgroundSize = Size(2304, 2304)

    fun drawBackground(bgSize: Size, source: Bitmap, color: Int): Bitmap {
        val output = Bitmap.createBitmap(bgSize.width, bgSize.height, Bitmap.Config.ARGB_8888)
        output.eraseColor(color)
        val canvas = Canvas(output)

        val xRatio = bgSize.width.toFloat() / source.width.toFloat()
        val yRatio = bgSize.height.toFloat() / source.height.toFloat()
        // The larger ratio makes the image cover the whole canvas. A 1152x576 source on 2304x2304
        // scales by 4 to 4608x2304 and shifts -1152 on x, so the overflow is cropped equally from
        // each side.
        val scale = maxOf(xRatio, yRatio)

        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate(
            (bgSize.width.toFloat() - source.width * scale) / 2.0f,
            (bgSize.height.toFloat() - source.height * scale) / 2.0f
        )

        canvas.drawBitmap(source, matrix, Paint())
        return output
    }
}
