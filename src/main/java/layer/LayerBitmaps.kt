package layer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import diy.InvalidateRunnable

/**
 * Settings shared by every layer of one make view: the handle bitmaps, border style, the DIY type
 * (3 parallax: layers fill the area; others: elements start at half size) and the target area.
 */
class LayerBitmaps {
    /** Asks the owning view to redraw; also the "holder" a delete-handle tap reaches the view by. */
    var refreshCallback: InvalidateRunnable? = null

    var targetRect: RectF = RectF()

    var diyType: Int = 0

    var borderColor: Int = Color.WHITE

    var borderWidth: Float = 4f

    /** Drawn on corner 2; dragging it rotates the layer. */
    var rotateBitmap: Bitmap? = null

    /** Drawn on corner 0; tapping it deletes the layer. */
    var deleteBitmap: Bitmap? = null

    /** Drawn on corner 4; dragging it scales the layer. */
    var handleBitmap: Bitmap? = null

    val scaleHandle: Bitmap?
        get() = handleBitmap

    val rotateHandle: Bitmap?
        get() = rotateBitmap

    val flipHandle: Bitmap?
        get() = deleteBitmap

    /** A layer may only be moved while its bounds still meet this area. */
    val bounds: RectF
        get() = targetRect

    val holder: InvalidateRunnable?
        get() = refreshCallback
}
