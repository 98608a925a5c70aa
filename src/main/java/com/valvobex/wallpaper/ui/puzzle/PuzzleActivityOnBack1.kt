/*
 * Quit action for the pause dialog: logs a quit click, records the puzzle result and finishes,
 * returning true.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityOnBack1(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        AnalyticsLogger.logEvent("puzzle_pause", "quit_click", activity.getControlExtras())
        activity.setPuzzleResult()
        activity.finish()
        return true
    }
}
