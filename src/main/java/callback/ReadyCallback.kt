package callback

import android.content.Context
import androidx.core.content.ContextCompat
import com.valvobex.wallpaper.ui.detail.view.ParallaxPreviewSurfaceView

/**
 * A load-state callback of the 4D preview's image loader (ParallaxController / ParallaxImageProvider
 * call it from their worker threads): it hands the event to the preview view on the main thread.
 * kind 0 reports the load start, 1 the end, 2 a failure.
 */
class ReadyCallback(
    private val context: Context,
    private val view: ParallaxPreviewSurfaceView,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        ContextCompat.getMainExecutor(context).execute {
            when (kind) {
                0 -> view.onParallaxLoadStart?.invoke()
                1 -> view.onParallaxLoadEnd?.invoke()
                else -> view.onParallaxLoadError?.invoke()
            }
        }
    }
}
