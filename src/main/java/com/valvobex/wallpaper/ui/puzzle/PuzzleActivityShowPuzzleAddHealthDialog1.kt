/*
 * Quit action for the resurrect dialog: logs the quit click, records the puzzle result and
 * finishes the activity, returning true.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityShowPuzzleAddHealthDialog1(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        AnalyticsLogger.logEvent("puzzle_resurrect", "quit_click", activity.getControlExtras())
        activity.setPuzzleResult()
        activity.finish()
        return true
    }
}
