package callbacks

import android.graphics.Bitmap
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.crop.widget.HorizontalProgressWheelView
import com.yalantis.ucrop.view.GestureCropImageView
import loader.BitmapLoadCallback
import loader.ExifInfo

/**
 * Callbacks of the crop screen, picked by [kind]; [target] must be the type that kind expects.
 * 27: the rotation wheel of a [CropActivity]: dragging turns the image (one degree per
 * [ROTATE_SENSITIVITY] pixels) and letting go moves it back over the frame.
 * 29: the image load of a [GestureCropImageView]: the decoded bitmap is shown, a failure is
 * passed on to the view's transform listener.
 */
class CropCallbacks(private val target: Any, private val kind: Int) :
    HorizontalProgressWheelView.ScrollingListener, BitmapLoadCallback {

    override fun onScrollStart() {
        imageView().cancelAllAnimations()
    }

    override fun onScroll(delta: Float, totalDistance: Float) {
        imageView().postRotate(delta / ROTATE_SENSITIVITY)
    }

    override fun onScrollEnd() {
        imageView().setImageToWrapCropBounds(true)
    }

    override fun onBitmapLoaded(bitmap: Bitmap, exifInfo: ExifInfo, imageInputPath: String, imageOutputPath: String?) {
        (target as GestureCropImageView).setImageBitmap(bitmap, exifInfo, imageInputPath, imageOutputPath)
    }

    override fun onFailure(e: Exception) {
        (target as GestureCropImageView).onLoadFailure(e)
    }

    private fun imageView(): GestureCropImageView = when (kind) {
        27 -> (target as CropActivity).gestureCropImageView
        else -> target as GestureCropImageView
    }

    companion object {
        const val ROTATE_SENSITIVITY = 42f
    }
}
