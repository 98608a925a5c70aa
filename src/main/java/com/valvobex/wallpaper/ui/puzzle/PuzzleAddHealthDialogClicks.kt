package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

/** The revive dialog's positive button: watch the extra-life ad ([PuzzleActivityShowPuzzleAddHealthDialog3]). */
class PuzzleAddHealthDialogFirstClick(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        PuzzleActivityShowPuzzleAddHealthDialog3(activity).invoke()
    }
}

/** The revive dialog's negative button: give up, keep the result and close ([PuzzleActivityShowPuzzleAddHealthDialog1]). */
class PuzzleAddHealthDialogSecondClick(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        PuzzleActivityShowPuzzleAddHealthDialog1(activity).invoke()
    }
}

/** The revive dialog's replay button: starts the same puzzle again from the beginning. */
class PuzzleAddHealthDialogThirdClick(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        AnalyticsLogger.logEvent("puzzle_resurrect", "replay_click", activity.getControlExtras())
        activity.generalAdDialog?.dismissAllowingStateLoss()
        activity.recreate()
    }
}
