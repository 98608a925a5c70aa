/*
 * Resume action for the pause dialog: only logs the resume click and returns true.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityShowStopDialog2(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        AnalyticsLogger.logEvent("puzzle_pause", "resume_click", activity.getControlExtras())
        return true
    }
}
