package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import listener.CropPathChangeListener

/**
 * The crop area of the crop screen: the image ([cropImageView]) under three overlays, all filling
 * this view so they share one coordinate space: the rectangular frame ([overlayView]), the drawn
 * path ([pathOverlayView]) and the chosen shape ([shapeOverlayView]). The frame follows the
 * image view's frame and a dragged frame is handed back to it; a finished path or a fitted shape
 * becomes the image view's crop path, and the gestures the path overlay does not draw with move
 * the image.
 */
class UCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val cropImageView = GestureCropImageView(context)
    val overlayView = OverlayView(context)
    val pathOverlayView = PathOverlayView(context, null)
    val shapeOverlayView = ShapeOverlayView(context, null)

    /** [cropImageView] under its short name. */
    val b: GestureCropImageView
        get() = cropImageView

    init {
        addView(cropImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(shapeOverlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(pathOverlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cropImageView.cropBoundsChangeListener = { rect: RectF -> overlayView.setCropRect(rect) }
        overlayView.overlayViewChangeListener = { rect: RectF -> cropImageView.setCropRect(rect) }
        pathOverlayView.cropPathChangeListener = OverlayListener(false)
        shapeOverlayView.cropPathChangeListener = OverlayListener(true)
    }

    override fun shouldDelayChildPressedState(): Boolean = false

    /** Hands an overlay's path to the image view (as the shape when [shape]) and its gestures. */
    private inner class OverlayListener(private val shape: Boolean) : CropPathChangeListener {
        override fun onPathChanged(path: Path) {
            if (shape) cropImageView.setShapeCropPath(path) else cropImageView.setDrawnCropPath(path)
        }

        override fun onTouchEvent(event: MotionEvent) {
            cropImageView.onTouchEvent(event)
        }
    }
}
