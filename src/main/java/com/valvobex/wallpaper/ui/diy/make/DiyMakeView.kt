/*
 * Draws a list of layers onto the view's surface holder and lets callers add, select, remove and
 * reorder image layers through the companion functions. List order is draw order: refreshSurface
 * clears the canvas and draws the layers first to last, so later layers sit on top. One active
 * layer is tracked by index, and setActiveLayerIndex keeps each layer's active flag in step and
 * posts a notifier to a background handler. Touches go to the gesture detector and then queue a
 * redraw on that handler, dropping any pending one first.
 */
package com.valvobex.wallpaper.ui.diy.make

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import diy.ActiveLayerNotifier
import diy.BaseDiyView
import diy.InvalidateRunnable
import app.wallpaper.diy.ViewGestureListener
import layer.AbstractLayer
import layer.BaseLayer
import layer.ImageLayer
import layer.LayerBitmaps
import layer.TextStyleConfig
import app.utils.ScreenUtils
import java.util.Collections
import kotlin.math.max

class DiyMakeView : BaseDiyView {

    private val designWidth: Int = ScreenUtils.screenWidth
    private val designHeight: Int = ScreenUtils.getScreenHeight(context)

    /**
     * Index 0 is drawn first and the last index is drawn on top.
     */
    internal val layers: ArrayList<BaseLayer> = arrayListOf()
    @JvmField
    var handler: Handler? = null

    /**
     * -1 means no active layer; activeLayer uses getOrNull, so -1 or any out-of-range index gives
     * null.
     */
    private var activeLayerIndex: Int = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Serves as the surface callback registered in init and as the redraw task queued by
     * onTouchEvent.
     */
    val invalidateTask: InvalidateRunnable = InvalidateRunnable(this, 0)
    private val layerConfig = LayerBitmaps()
    private val textStyle = TextStyleConfig()
    private val gestureDetector = GestureDetector(context, ViewGestureListener(this, 0))
    private val contentRect = RectF()
    val handlerThread = HandlerThread("Diy-HandleThread")

    init {
        layerConfig.run {
            refreshCallback = InvalidateRunnable(this@DiyMakeView, 3)
        }
        // Layer edits and redraws run on this thread; the surface callback redraws on (re)creation.
        handlerThread.start()
        // Must follow start(), because the thread's looper exists only once the thread runs.
        handler = Handler(handlerThread.looper)
        surfaceHolder.addCallback(invalidateTask)
    }

    override val targetRectF: RectF
        get() = layerConfig.targetRect

    override val activeLayer: BaseLayer?
        get() = layers.getOrNull(activeLayerIndex)

    /**
     * Returns a copy, so callers cannot change the real order or contents.
     */
    override val layerList: List<BaseLayer>
        get() = ArrayList(layers)

    override val layerCount: Int
        get() = layers.size

    override fun setRotateBitmap(bitmap: Bitmap?) {
        layerConfig.rotateBitmap = bitmap
    }

    override fun setTextColor(textColor: Int) {
        activeLayer.let {
        }
    }

    override fun setTextTypeface(typeface: Typeface?) {
        activeLayer.let {
        }
    }

    override fun setDiyType(diyType: Int) {
        layerConfig.diyType = diyType
    }

    override val diyType: Int
        get() = layerConfig.diyType

    override fun setTextSize(textSize: Float) {
        activeLayer.let {
        }
    }

    override fun setBorderColor(borderColor: Int) {
        layerConfig.borderColor = borderColor
    }

    override fun setBorderWidth(borderWidth: Float) {
        layerConfig.borderWidth = borderWidth
    }

    override fun setMakeBackground(backgroundBitmap: Bitmap?) {
    }

    override fun setDeleteBitmap(deleteBitmap: Bitmap?) {
        layerConfig.deleteBitmap = deleteBitmap
    }

    override fun setHandleBitmap(handleBitmap: Bitmap?) {
        layerConfig.handleBitmap = handleBitmap
    }

    override fun setTextBitmap(textBitmap: Bitmap) {
        activeLayer.let {
        }
    }

    /**
     * A repeat of the current index does nothing and sends no notification. Any value is stored;
     * an out-of-range one leaves every layer inactive. The listener runs later on the handler
     * thread, and nothing is posted without both a listener and a handler.
     */
    private fun setActiveLayerIndex(i: Int) {
        if (activeLayerIndex != i) {
            activeLayerIndex = i
            layers.forEachIndexed { index, baseLayer ->
                (baseLayer as AbstractLayer).active = index == activeLayerIndex
            }
            val listener = onActiveLayerChangedListener
            if (listener != null) {
                val localHandler = handler
                if (localHandler != null) {
                    localHandler.post(
                        ActiveLayerNotifier(
                            listener,
                            this
                        )
                    )
                }
            }
        }
    }

    /**
     * Drops only pending invalidateTask posts, then posts the given runnable. Passing
     * invalidateTask, as onTouchEvent does, keeps at most one queued redraw from this path.
     */
    fun postUniqueRunnable(runnable: Runnable) {
        val localHandler = handler
        if (localHandler != null) {
            localHandler.removeCallbacks(invalidateTask)
            localHandler.post(runnable)
        }
    }

    /**
     * Draws on the calling thread; the companion functions call it right after changing layers. It
     * does nothing while the surface is invalid.
     */
    fun refreshSurface() {
        if (surfaceHolder.surface.isValid) {
            var canvas: Canvas? = null
            try {
                canvas = surfaceHolder.lockCanvas()
                if (canvas != null) {
                    canvas.save()
                    // Clears to transparent first, so a removed or moved layer leaves nothing from
                    // the last frame.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    layers.forEach {
                        (it as AbstractLayer).draw(canvas)
                    }
                    canvas.restore()
                }
            } finally {
                // Unlocking sits in finally so the surface is released even if a layer's draw
                // throws.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas)
                }
            }
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val paddingPixel = 0
        // With paddingPixel 0 the padding is 0 whatever the scale, so a 1080x1920 view gets
        // contentRect 0,0 to 1080,1920.
        val scale = max(
            w * 1f / designWidth,
            h * 1f / designHeight,
        )
        val paddingF = paddingPixel * scale
        contentRect.set(paddingF, paddingF, w - paddingF, h - paddingF)
        // Resets every existing layer's bounds to the new content area.
        layers.forEach {
            (it as AbstractLayer).geometry.rect.set(contentRect)
        }
        layerConfig.targetRect = contentRect
    }

    /**
     * Always consumes the event; gestures are handled before the redraw is queued.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        postUniqueRunnable(invalidateTask)
        return true
    }

    companion object {
        const val DEFAULT_TYPE = 0

        @JvmStatic
        fun addImageLayer(bitmap: Bitmap, imageUri: Uri?, diyMakeView: DiyMakeView) {
            diyMakeView.run {
                // create layer
                val aLayer = ImageLayer(layerConfig)
                aLayer.bitmap = bitmap
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()
                // Holds the four bitmap corners as x,y pairs: (0,0), (w,0), (w,h), (0,h).
                val corners = aLayer.corners
                corners[0] = 0f
                corners[1] = 0f
                corners[2] = bitmapWidth
                corners[3] = 0f
                corners[4] = bitmapWidth
                corners[5] = bitmapHeight
                corners[6] = 0f
                corners[7] = bitmapHeight
                val matrix = aLayer.matrix
                val mappedCorners = aLayer.mappedCorners
                // mappedCorners is recomputed after each matrix change so it matches the current
                // transform.
                matrix.mapPoints(mappedCorners, corners)
                val rectF = layerConfig.targetRect
                val scaledWidth = bitmapWidth
                val scaledHeight = bitmapHeight
                // shrink only bitmaps larger than the target area
                val scale = when (layerConfig.diyType) {
                    // Type 3 fits the bitmap inside the target using the smaller ratio. For
                    // example, a 2000x1000 bitmap in a 1000x1000 target gives ratios 0.5 and 1, so
                    // the scale is 0.5.
                    3 -> {
                        if (scaledWidth > rectF.width() || scaledHeight > rectF.height()) {
                            val widthRatio = rectF.width() / scaledWidth
                            val heightRatio = rectF.height() / scaledHeight
                            if (widthRatio > heightRatio) {
                                heightRatio
                            } else {
                                widthRatio
                            }
                        } else {
                            0f
                        }
                    }
                    else -> {
                        // Other types use half the fitting ratio, so the same bitmap gets 0.25. A
                        // bitmap that already fits gets 0, which means no scaling.
                        if (scaledWidth > rectF.width() || scaledHeight > rectF.height()) {
                            val widthRatio = rectF.width() / scaledWidth
                            val heightRatio = rectF.height() / scaledHeight
                            (if (widthRatio > heightRatio) {
                                heightRatio
                            } else {
                                widthRatio
                            }) / 2
                        } else {
                            0f
                        }
                    }
                }
                // Scales about the bitmap's centre, so that point stays at (w/2, h/2) for the
                // translation below.
                if (scale > 0f) {
                    matrix.postScale(
                        scale,
                        scale,
                        bitmapWidth / 2,
                        bitmapHeight / 2,
                    )
                    matrix.mapPoints(mappedCorners, corners)
                }
                // Moves the bitmap centre to the centre of the target's width and height. For
                // example, a 1000x1000 target and a 2000x1000 bitmap give an offset of (-500, 0),
                // putting the centre at (500, 500).
                matrix.postTranslate(
                    (rectF.width() - bitmapWidth).div(2),
                    (rectF.height() - bitmapHeight).div(2),
                )
                matrix.mapPoints(mappedCorners, corners)
                aLayer.uri = imageUri
                // The new layer goes on top and becomes the active one.
                layers.add(aLayer)
                setActiveLayerIndex(layerCount - 1)
                refreshSurface()
            }
        }

        /** Makes layer [i] the active one (-1: none). */
        @JvmStatic
        fun selectLayer(diyMakeView: DiyMakeView, i: Int) {
            diyMakeView.setActiveLayerIndex(i)
        }

        @JvmStatic
        fun removeActiveLayer(diyMakeView: DiyMakeView) {
            // An index of -1 or one out of range does nothing. Otherwise the listener sees the
            // layer before removal, and the selection then drops to -1.
            val i: Int = diyMakeView.activeLayerIndex
            if (i in 0 until diyMakeView.layerCount) {
                val baseLayer = diyMakeView.layers.getOrNull(i)
                diyMakeView.onDeleteLayerResultListener?.onLayerDeleted(baseLayer)
                diyMakeView.layers.removeAt(i)
                diyMakeView.setActiveLayerIndex(-1)
                diyMakeView.refreshSurface()
            }
        }

        @JvmStatic
        fun moveLayerForward(diyMakeView: DiyMakeView) {
            val i: Int = diyMakeView.activeLayerIndex
            // Swaps the active layer with the one above it in draw order; the top layer stays put.
            // The active index moves with it.
            if (i in 0 until diyMakeView.layerCount - 1) {
                Collections.swap(diyMakeView.layers, i, i + 1)
                diyMakeView.setActiveLayerIndex(diyMakeView.activeLayerIndex + 1)
                diyMakeView.refreshSurface()
            }
        }

        @JvmStatic
        fun moveLayerBackward(diyMakeView: DiyMakeView) {
            val i: Int = diyMakeView.activeLayerIndex
            // Index 0 is already at the bottom and stays there. Otherwise the active layer swaps
            // with the one below it, and the selection follows.
            if (i in 1 until diyMakeView.layerCount) {
                Collections.swap(diyMakeView.layers, i - 1, i)
                diyMakeView.setActiveLayerIndex(diyMakeView.activeLayerIndex - 1)
                diyMakeView.refreshSurface()
            }
        }
    }
}
