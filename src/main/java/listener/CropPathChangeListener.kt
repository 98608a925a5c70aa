package listener

import android.graphics.Path
import android.view.MotionEvent

/**
 * Told by the crop overlays when the crop path changes (an empty path when it was cleared), and
 * given the touch events of multi-touch gestures the overlay does not draw with.
 */
interface CropPathChangeListener {
    fun onPathChanged(path: Path)

    fun onTouchEvent(event: MotionEvent)
}
