package model

import android.graphics.RectF

/**
 * Where the image stood when the user confirmed the crop, all in view coordinates: the area to
 * keep ([cropRect]), the bounding box of the (possibly turned) image ([currentImageRect]), its
 * scale against the bitmap's pixels and its turn in degrees.
 */
class ImageState {
    var cropRect = RectF()
    var currentImageRect = RectF()
    var currentScale = 1f
    var currentAngle = 0f
}
