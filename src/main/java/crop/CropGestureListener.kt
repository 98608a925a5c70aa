package crop

import android.graphics.Path
import android.view.MotionEvent

/**
 * Forwards the crop overlays' input to the crop image: a drag by (scrollX, scrollY), a touch
 * event the overlay does not use, and a new crop path (empty when it was cleared).
 */
interface CropGestureListener {
    fun setCropCenter(scrollX: Float, scrollY: Float)

    fun onCropTouch(event: MotionEvent)

    fun updateCropPath(path: Path)
}
