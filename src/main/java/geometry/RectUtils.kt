package geometry

import android.graphics.RectF
import kotlin.math.round

object RectUtils {
    /**
     * The smallest rectangle holding every point of [array] (x, y pairs, such as the four corners
     * of a rotated image), each coordinate first rounded to the nearest tenth of a pixel.
     */
    @JvmStatic
    fun trapToRect(array: FloatArray): RectF {
        val r = RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
        var i = 1
        while (i < array.size) {
            val x = round(array[i - 1] * 10) / 10f
            val y = round(array[i] * 10) / 10f
            r.left = if (x < r.left) x else r.left
            r.top = if (y < r.top) y else r.top
            r.right = if (x > r.right) x else r.right
            r.bottom = if (y > r.bottom) y else r.bottom
            i += 2
        }
        r.sort()
        return r
    }
}
