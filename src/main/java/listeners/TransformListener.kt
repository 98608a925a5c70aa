package listeners

import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.crop.CropResultSender
import com.yalantis.ucrop.view.GestureCropImageView

/**
 * Transform listener of a crop screen's image, picked by [kind] (23: [CropActivity]). After every
 * move, zoom or turn the path overlay learns where the image's corners are now (a drawn path is
 * clipped to them) and its angle; a failed load closes the screen with the error.
 */
class TransformListener(private val target: Any, private val kind: Int) :
    GestureCropImageView.TransformImageListener {

    private val activity: CropActivity
        get() = target as CropActivity

    override fun onLoadComplete() {
        updateImageBounds()
    }

    override fun onLoadFailure(e: Exception) {
        CropResultSender(activity).sendError(e)
    }

    override fun onRotate(currentAngle: Float) {
        activity.pathOverlayView.imageAngle = currentAngle
        updateImageBounds()
    }

    override fun onScale(currentScale: Float) {
        updateImageBounds()
    }

    private fun updateImageBounds() {
        activity.pathOverlayView.imageBounds = activity.gestureCropImageView.b.copyOf()
    }
}
