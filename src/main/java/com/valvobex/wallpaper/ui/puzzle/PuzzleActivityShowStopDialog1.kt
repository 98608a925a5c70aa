/*
 * Runs when the pause dialog shows: passes the bottom-ad state to the dialog view model and logs a
 * show event.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityShowStopDialog1(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        activity.dialogViewModel.updateBottomAd(activity.hasBottomAd())
        AnalyticsLogger.logEvent("puzzle_pause", "show", activity.getControlExtras())
    }
}
