package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import app.wallpaper.diy.ViewGestureListener
import loader.ExifInfo
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The image of the crop screen: drawn through [imageMatrix] so the user can move (drag), zoom
 * (pinch, double tap) and rotate it under the crop frame; [setImageToWrapCropBounds] keeps the
 * frame covered. Gestures go through ViewGestureListener (mode 1).
 *
 * Besides the rectangular frame ([cropRect]) the view holds the crop path of the path and shape
 * tabs ([u], bounds in [t]) and which of those modes is on ([q] path, [r] shape); the crop
 * screen's result handler reads these, the current image corners ([b]) and the result size limits
 * ([A], [B]) under the short names it uses.
 */
open class GestureCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Told when the image was loaded (or failed to load) and after every move, zoom or turn. */
    interface TransformImageListener {
        fun onLoadComplete()

        fun onLoadFailure(e: Exception)

        fun onRotate(currentAngle: Float)

        fun onScale(currentScale: Float)
    }

    private val currentMatrix = Matrix()
    private val values = FloatArray(9)
    private val imageRect = RectF()

    /** The crop frame in view coordinates; the whole view until a frame is set. */
    val cropRect = RectF()

    /** The same frame under the name the result handler reads. */
    val s: RectF
        get() = cropRect

    private val drawnPath = Path()
    private val drawnPathBounds = RectF()
    private val shapePath = Path()
    private val shapePathBounds = RectF()

    /**
     * The crop path of the current mode in view coordinates: the chosen shape in shape mode,
     * otherwise the drawn path (empty until one is set).
     */
    val u: Path
        get() = if (r) shapePath else drawnPath

    /** Bounds of [u]: the area a path or shape crop keeps. */
    val t: RectF
        get() = if (r) shapePathBounds else drawnPathBounds

    /** Path crop mode: the user draws the area to keep. */
    @JvmField
    var q = false

    /** Shape crop mode: the area to keep is the chosen shape. */
    @JvmField
    var r = false

    /** The four corners of the image (x, y pairs) in view coordinates under the current matrix. */
    @JvmField
    val b = FloatArray(8)

    /** Width / height of the crop frame; 0 means the image's own ratio. */
    var targetAspectRatio = 0f
        private set

    var maxResultImageSizeX = 0
        private set
    var maxResultImageSizeY = 0
        private set

    /** [maxResultImageSizeX] under the name the result handler reads. */
    val A: Int
        get() = maxResultImageSizeX

    /** [maxResultImageSizeY] under the name the result handler reads. */
    val B: Int
        get() = maxResultImageSizeY

    /** Where the shown image was read from and where the crop result is written (set on load). */
    var imageInputPath: String? = null
        private set
    var imageOutputPath: String? = null
        private set
    var exifInfo: ExifInfo? = null
        private set

    /** The decoded bitmap shown (null until the load task delivered it). */
    var viewBitmap: Bitmap? = null
        private set

    private var transformImageListener: TransformImageListener? = null

    /** Called with the new frame whenever [cropRect] changes, so the frame overlay can follow. */
    var cropBoundsChangeListener: ((RectF) -> Unit)? = null

    /** Largest bitmap side decoded for cropping. */
    val maxBitmapSize: Int
        get() = max(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels) * 2

    /** The running double-tap zoom animation (a no-op until the first double tap). */
    @JvmField
    var z: Runnable = Runnable { }

    /** The running animation that moves the image back over the frame (a no-op until one ran). */
    @JvmField
    var y: Runnable = Runnable { }

    var maxScaleMultiplier = 10f
    var doubleTapScaleSteps = 5

    private val gestureDetector = GestureDetector(context, ViewGestureListener(this, 1), null, true)
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            postScale(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    val currentScale: Float
        get() {
            currentMatrix.getValues(values)
            return sqrt(values[Matrix.MSCALE_X].pow(2) + values[Matrix.MSKEW_Y].pow(2))
        }

    val currentAngle: Float
        get() {
            currentMatrix.getValues(values)
            return -Math.toDegrees(atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())).toFloat()
        }

    /** The smallest scale at which the image still covers the crop frame. */
    val minScale: Float
        get() {
            val d = drawable ?: return 1f
            if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return 1f
            val frame = frame()
            return max(frame.width() / d.intrinsicWidth, frame.height() / d.intrinsicHeight)
        }

    val maxScale: Float
        get() = minScale * maxScaleMultiplier

    /** The scale a double tap zooms to: one step of [doubleTapScaleSteps] towards [maxScale]. */
    val doubleTapTargetScale: Float
        get() = currentScale * (maxScale / minScale).pow(1f / doubleTapScaleSteps)

    fun setTransformImageListener(listener: TransformImageListener?) {
        transformImageListener = listener
    }

    /**
     * Shows the decoded image (from the load task) and remembers where it came from and where the
     * crop goes; the image is fitted to cover the frame, centred.
     */
    fun setImageBitmap(bitmap: Bitmap, exif: ExifInfo?, inputPath: String?, outputPath: String?) {
        imageInputPath = inputPath
        imageOutputPath = outputPath
        exifInfo = exif
        setImageBitmap(bitmap)
        transformImageListener?.onLoadComplete()
    }

    /** The load task could not decode the image. */
    fun onLoadFailure(e: Exception) {
        transformImageListener?.onLoadFailure(e)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        viewBitmap = bm
        super.setImageBitmap(bm)
        currentMatrix.reset()
        updateCropRect()
        fitImageToFrame()
    }

    fun setTargetAspectRatio(ratio: Float) {
        targetAspectRatio = ratio
        updateCropRect()
        setImageToWrapCropBounds(false)
    }

    fun setMaxResultImageSizeX(size: Int) {
        maxResultImageSizeX = size
    }

    fun setMaxResultImageSizeY(size: Int) {
        maxResultImageSizeY = size
    }

    /** Turns path crop mode on or off (the path tab). */
    fun setPathCropMode(enabled: Boolean) {
        q = enabled
    }

    /** Turns shape crop mode on or off (the shape tab); the image is moved to cover the shape. */
    fun setShapeCropMode(enabled: Boolean) {
        r = enabled
        setImageToWrapCropBounds(false)
    }

    /** The crop path of the current mode changed (an empty path when it was cleared). */
    fun setCropPath(path: Path) {
        if (r) setShapeCropPath(path) else setDrawnCropPath(path)
    }

    /** The path drawn on the path overlay changed (an empty path when it was cleared). */
    fun setDrawnCropPath(path: Path) {
        drawnPath.set(path)
        if (drawnPath.isEmpty) drawnPathBounds.setEmpty() else drawnPath.computeBounds(drawnPathBounds, true)
    }

    /** The shape overlay fitted a new shape; in shape mode the image is moved to cover it. */
    fun setShapeCropPath(path: Path) {
        shapePath.set(path)
        if (shapePath.isEmpty) shapePathBounds.setEmpty() else shapePath.computeBounds(shapePathBounds, true)
        if (r) setImageToWrapCropBounds(true)
    }

    fun postTranslate(dx: Float, dy: Float) {
        if (dx == 0f && dy == 0f) return
        currentMatrix.postTranslate(dx, dy)
        applyMatrix()
    }

    /** Drag by ([dx], [dy]). */
    fun e(dx: Float, dy: Float) = postTranslate(dx, dy)

    fun postScale(deltaScale: Float, px: Float, py: Float) {
        if (deltaScale == 0f) return
        val target = currentScale * deltaScale
        if (deltaScale > 1f && target > maxScale) return
        currentMatrix.postScale(deltaScale, deltaScale, px, py)
        applyMatrix()
    }

    fun postRotate(degrees: Float) {
        if (degrees == 0f) return
        currentMatrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY())
        applyMatrix()
    }

    /** Sets the absolute scale to [scale] about ([px], [py]) (used by the zoom animation). */
    fun zoomImageTo(scale: Float, px: Float, py: Float) {
        val current = currentScale
        if (current > 0f) postScale(min(scale, maxScale) / current, px, py)
    }

    /** Stops the zoom and move-back animations (when the user starts another gesture). */
    fun cancelAllAnimations() {
        removeCallbacks(z)
        removeCallbacks(y)
    }

    /**
     * Scales the image up if it no longer covers the crop frame (in shape mode: the shape) and
     * moves it back over it; with [animate] the correction runs as a short animation ([y]). In
     * path mode the image is left where the user put it.
     */
    fun setImageToWrapCropBounds(animate: Boolean) {
        if (q || drawable == null) return
        removeCallbacks(y)
        if (!animate) {
            wrapNow(1f)
            return
        }
        val start = SystemClock.uptimeMillis()
        val interpolator = DecelerateInterpolator()
        y = object : Runnable {
            override fun run() {
                val elapsed = (SystemClock.uptimeMillis() - start).coerceAtMost(WRAP_DURATION_MS)
                val fraction = interpolator.getInterpolation(elapsed.toFloat() / WRAP_DURATION_MS)
                if (elapsed < WRAP_DURATION_MS) {
                    wrapNow(fraction)
                    post(this)
                } else {
                    wrapNow(1f)
                }
            }
        }
        post(y)
    }

    /** Moves [fraction] of the way towards the position where the image covers the frame. */
    private fun wrapNow(fraction: Float) {
        val d = drawable ?: return
        val frame = frame()
        val min = minScale
        if (currentScale < min) {
            val target = currentScale + (min - currentScale) * (if (fraction >= 1f) 1f else fraction)
            zoomImageTo(target, frame.centerX(), frame.centerY())
        }
        imageRect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        currentMatrix.mapRect(imageRect)
        var dx = 0f
        var dy = 0f
        if (imageRect.width() >= frame.width()) {
            if (imageRect.left > frame.left) dx = frame.left - imageRect.left
            if (imageRect.right < frame.right) dx = frame.right - imageRect.right
        } else {
            dx = frame.centerX() - imageRect.centerX()
        }
        if (imageRect.height() >= frame.height()) {
            if (imageRect.top > frame.top) dy = frame.top - imageRect.top
            if (imageRect.bottom < frame.bottom) dy = frame.bottom - imageRect.bottom
        } else {
            dy = frame.centerY() - imageRect.centerY()
        }
        postTranslate(dx * fraction, dy * fraction)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCropRect()
        if (oldw == 0 || oldh == 0) fitImageToFrame() else setImageToWrapCropBounds(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) cancelAllAnimations()
        gestureDetector.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) setImageToWrapCropBounds(true)
        return true
    }

    /** Sets the frame to [rect] (the frame overlay was dragged) and keeps it covered. */
    fun setCropRect(rect: RectF) {
        cropRect.set(rect)
        setImageToWrapCropBounds(false)
    }

    private fun frame(): RectF = when {
        r && !t.isEmpty -> t
        cropRect.isEmpty -> RectF(0f, 0f, width.toFloat(), height.toFloat())
        else -> cropRect
    }

    /** Scales the image to just cover the frame and centres it on the frame. */
    private fun fitImageToFrame() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val frame = frame()
        val scale = minScale
        currentMatrix.reset()
        currentMatrix.postScale(scale, scale)
        currentMatrix.postTranslate(
            frame.centerX() - d.intrinsicWidth * scale / 2f,
            frame.centerY() - d.intrinsicHeight * scale / 2f
        )
        applyMatrix()
    }

    private fun updateCropRect() {
        if (width == 0 || height == 0) return
        val ratio = if (targetAspectRatio > 0f) targetAspectRatio else {
            val d = drawable
            if (d != null && d.intrinsicHeight > 0) d.intrinsicWidth.toFloat() / d.intrinsicHeight else width.toFloat() / height
        }
        val viewRatio = width.toFloat() / height
        if (ratio > viewRatio) {
            val h = width / ratio
            cropRect.set(0f, (height - h) / 2f, width.toFloat(), (height + h) / 2f)
        } else {
            val w = height * ratio
            cropRect.set((width - w) / 2f, 0f, (width + w) / 2f, height.toFloat())
        }
        cropBoundsChangeListener?.invoke(cropRect)
    }

    private fun applyMatrix() {
        imageMatrix = currentMatrix
        val d = drawable
        if (d != null) {
            val w = d.intrinsicWidth.toFloat()
            val h = d.intrinsicHeight.toFloat()
            b[0] = 0f; b[1] = 0f; b[2] = w; b[3] = 0f
            b[4] = w; b[5] = h; b[6] = 0f; b[7] = h
            currentMatrix.mapPoints(b)
        }
        invalidate()
        transformImageListener?.let {
            it.onScale(currentScale)
            it.onRotate(currentAngle)
        }
    }

    companion object {
        private const val WRAP_DURATION_MS = 300L

        /** The scale a double tap on [view] zooms to. */
        @JvmStatic
        fun i(view: GestureCropImageView): Float = view.doubleTapTargetScale
    }
}
