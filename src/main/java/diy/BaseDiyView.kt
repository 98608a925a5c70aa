package diy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import layer.BaseLayer

/**
 * A transparent surface on which the DIY screens place image layers. Drawing happens off the main
 * thread through [surfaceHolder]; subclasses keep the layers.
 */
abstract class BaseDiyView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs) {

    /** Told (on the view's handler) whenever the active layer changes. */
    var onActiveLayerChangedListener: DiyEditListener? = null

    /** Told with a layer the user deleted, before it leaves the view. */
    var onDeleteLayerResultListener: DiyLayerEventListener? = null

    /** Told about a tap that hits no layer while none is active. */
    var onMakeViewClickListener: View.OnClickListener? = null

    val surfaceHolder: SurfaceHolder
        get() = holder

    init {
        // The layers are drawn over the screen's background image, so the surface stays
        // see-through and on top of the window.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
    }

    abstract val targetRectF: RectF
    abstract val activeLayer: BaseLayer?
    abstract val layerList: List<BaseLayer>
    abstract val layerCount: Int
    abstract val diyType: Int

    abstract fun setRotateBitmap(bitmap: Bitmap?)
    abstract fun setTextColor(textColor: Int)
    abstract fun setTextTypeface(typeface: Typeface?)
    abstract fun setDiyType(diyType: Int)
    abstract fun setTextSize(textSize: Float)
    abstract fun setBorderColor(borderColor: Int)
    abstract fun setBorderWidth(borderWidth: Float)
    abstract fun setMakeBackground(backgroundBitmap: Bitmap?)
    abstract fun setDeleteBitmap(deleteBitmap: Bitmap?)
    abstract fun setHandleBitmap(handleBitmap: Bitmap?)
    abstract fun setTextBitmap(textBitmap: Bitmap)
}
