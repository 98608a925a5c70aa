/*
 * Turns a flat array of x, y coordinates into a closed polygon, reusing the Path it is given.
 */
package app.path

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF

object PathUtils {
    private val scratchPath = Path()
    private val scratchRect = RectF()
    private val scratchMatrix = Matrix()

    fun setPathFromPoints(path: Path, points: FloatArray) {
        path.reset()
        // i points at each y value, so [0,0, 10,0, 10,10] moves to (0,0), lines to (10,0) and
        // (10,10), then closes; a trailing unpaired value is ignored.
        var i = 1
        while (i < points.size) {
            if (i == 1) {
                path.moveTo(points[i - 1], points[i])
            } else {
                path.lineTo(points[i - 1], points[i])
            }
            i += 2
        }
        path.close()
    }

}
