/*
 * Click handler that shows or hides the original picture preview and logs an image-click analytics
 * event. The dur argument is not read.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import views.ViewVisibility

class PuzzleActivityInitViewListeners2(private val activity: PuzzleActivity) : (Int) -> Unit {
    override fun invoke(dur: Int) {
        // Alpha is reset because the fade after cutting leaves it at 0, and showing the image at
        // that alpha would display nothing.
        activity.binding.ivOriginPuzzle.alpha = 1f
        if (activity.binding.ivOriginPuzzle.isShown) {
            ViewVisibility.setGone(activity.binding.ivOriginPuzzle)
        } else {
            ViewVisibility.setVisible(activity.binding.ivOriginPuzzle)
        }
        AnalyticsLogger.logEvent("puzzle_props", "image_click", activity.getControlExtras())
    }
}
