package task

import com.yalantis.ucrop.view.PathOverlayView

/**
 * Posted by the path overlay shortly after a drawn path was closed: tells the path-state
 * listener that the path is finished and redraws the overlay.
 */
class PathClearTask(private val view: PathOverlayView) : Runnable {
    override fun run() {
        view.pathStateChangedListener?.onPathEnded()
        view.postInvalidate()
    }
}
