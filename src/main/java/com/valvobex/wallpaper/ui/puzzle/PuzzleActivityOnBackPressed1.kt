/*
 * Back-press handler: records the puzzle result, logs a quit click, then runs the activity's
 * default back handling. Returns true.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityOnBackPressed1(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.setPuzzleResult()
        AnalyticsLogger.logEvent("puzzle_pause", "quit_click", activity.getControlExtras())
        activity.callSuperOnBackPressed()
        return true
    }
}
