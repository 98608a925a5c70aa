/*
 * Animates a zoom frame by frame: each run scales the view to an eased share of the duration and
 * posts itself again until the end.
 */
package zoom

import android.os.SystemClock
import android.view.animation.DecelerateInterpolator
import com.yalantis.ucrop.view.GestureCropImageView
import java.lang.ref.WeakReference

/**
 * Animates a double-tap zoom of a crop image: from [oldScale] by [deltaScale] about ([destX],
 * [destY]) over [DURATION_MS], re-posting itself each frame until done.
 */
class ZoomRunnable(
    view: GestureCropImageView,
    private val oldScale: Float,
    private val deltaScale: Float,
    private val destX: Float,
    private val destY: Float,
) : Runnable {
    /**
     * Weak, so a pending frame never keeps a closed crop view alive; once the view is gone the
     * next run simply stops.
     */
    private val viewRef = WeakReference(view)
    private val startTime = SystemClock.uptimeMillis()
    private val interpolator = DecelerateInterpolator()

    override fun run() {
        val view = viewRef.get() ?: return
        // Clamped so the last frame lands exactly on oldScale + deltaScale even when it runs late:
        // 230 ms elapsed counts as 200, fraction 1.
        val elapsed = (SystemClock.uptimeMillis() - startTime).coerceAtMost(DURATION_MS)
        val fraction = interpolator.getInterpolation(elapsed.toFloat() / DURATION_MS)
        val targetScale = oldScale + deltaScale * fraction
        view.zoomImageTo(targetScale, destX, destY)
        if (elapsed < DURATION_MS) {
            view.post(this)
        } else {
            // Runs only after the final frame, so the image again covers the crop bounds.
            view.setImageToWrapCropBounds(true)
        }
    }

    companion object {
        const val DURATION_MS = 200L
    }
}
