/*
 * Runs when the resurrect dialog shows: tells the dialog view model whether a bottom ad exists,
 * then logs a show event.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityShowPuzzleAddHealthDialog2(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        activity.dialogViewModel.updateBottomAd(activity.hasBottomAd())
        AnalyticsLogger.logEvent("puzzle_resurrect", "show", activity.getControlExtras())
    }
}
