package layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.os.Vibrator
import android.util.Size
import app.AppContextHolder
import kotlin.math.atan2
import kotlin.math.max

/**
 * An image layer of the make view. [corners] holds the bitmap's own corners (x,y pairs: top-left,
 * top-right, bottom-right, bottom-left) and [mappedCorners] the same corners through [matrix], i.e.
 * where they are on screen; the gesture code names them basePoints and points.
 */
class ImageLayer(val bitmaps: LayerBitmaps) : UriLayerItem() {

    var bitmap: Bitmap? = null

    val corners = FloatArray(8)

    val mappedCorners = FloatArray(8)

    val matrix = Matrix()

    val basePoints: FloatArray
        get() = corners

    val points: FloatArray
        get() = mappedCorners

    /** Set on touch-down on the scale handle; the drag then scales about corner 0. */
    var isScaling = false

    /** Set on touch-down on the rotate handle; the drag then rotates about [pivotX], [pivotY]. */
    var isRotating = false

    var pivotX = 0f
    var pivotY = 0f

    /** The rotate and delete handles exist only when their bitmaps were given. */
    val hasExtraHandles: Boolean
        get() = bitmaps.rotateHandle != null || bitmaps.flipHandle != null

    /** A drag moves the layer unless it started on a handle. */
    val canTranslate: Boolean
        get() = !isScaling && !isRotating

    /** Gives the snap tick when a rotation reaches a multiple of 90 degrees. */
    val vibrator: Vibrator? by lazy {
        runCatching {
            AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }.getOrNull()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val borderPath = Path()

    /** The rotation of [m] in degrees, in (-180, 180]. */
    fun rotationOf(m: Matrix): Float {
        val values = FloatArray(9)
        m.getValues(values)
        return -Math.toDegrees(
            atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())
        ).toFloat()
    }

    override fun draw(canvas: Canvas) {
        val image = bitmap ?: return
        canvas.drawBitmap(image, matrix, paint)
        if (!active) return
        val p = mappedCorners
        borderPaint.color = bitmaps.borderColor
        borderPaint.strokeWidth = bitmaps.borderWidth
        borderPath.reset()
        borderPath.moveTo(p[0], p[1])
        borderPath.lineTo(p[2], p[3])
        borderPath.lineTo(p[4], p[5])
        borderPath.lineTo(p[6], p[7])
        borderPath.close()
        canvas.drawPath(borderPath, borderPaint)
        drawHandle(canvas, bitmaps.flipHandle, p[0], p[1])
        drawHandle(canvas, bitmaps.rotateHandle, p[2], p[3])
        drawHandle(canvas, bitmaps.scaleHandle, p[4], p[5])
    }

    private fun drawHandle(canvas: Canvas, handle: Bitmap?, x: Float, y: Float) {
        if (handle == null) return
        canvas.drawBitmap(handle, x - handle.width / 2f, y - handle.height / 2f, paint)
    }

    /**
     * The view's area ([geometry].rect, or the target rect before the first layout) is scaled to
     * cover [size] and centred, the same way the wallpaper is shown later.
     */
    override fun renderBitmap(size: Size, backgroundColor: Int): Bitmap {
        val output = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        output.eraseColor(backgroundColor)
        val image = bitmap ?: return output
        val area = if (geometry.rect.isEmpty) bitmaps.targetRect else geometry.rect
        val canvas = Canvas(output)
        val m = Matrix(matrix)
        if (!area.isEmpty) {
            val scale = max(size.width / area.width(), size.height / area.height())
            m.postTranslate(-area.left, -area.top)
            m.postScale(scale, scale)
            m.postTranslate(
                (size.width - area.width() * scale) / 2f,
                (size.height - area.height() * scale) / 2f
            )
        }
        canvas.drawBitmap(image, m, paint)
        return output
    }
}
