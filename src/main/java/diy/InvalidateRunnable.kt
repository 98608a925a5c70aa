package diy

import android.view.SurfaceHolder
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView

/**
 * Redraw task of a make view. Kind 0 is the view's own invalidate task: it draws the layers now
 * (it runs on the view's handler thread). Any other kind asks for a redraw by posting the view's
 * invalidate task, coalescing bursts. As a surface callback it redraws when the surface appears or
 * changes size.
 */
class InvalidateRunnable(val view: BaseDiyView, private val kind: Int) : Runnable, SurfaceHolder.Callback {
    override fun run() {
        val makeView = view as? DiyMakeView ?: return
        if (kind == 0) {
            makeView.refreshSurface()
        } else {
            makeView.postUniqueRunnable(makeView.invalidateTask)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        (view as? DiyMakeView)?.let { it.postUniqueRunnable(it.invalidateTask) }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        (view as? DiyMakeView)?.let { it.postUniqueRunnable(it.invalidateTask) }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        (view as? DiyMakeView)?.handler?.removeCallbacksAndMessages(null)
    }
}
