/*
 * Confirm action for the resurrect dialog: logs the click and requests an interstitial ad with
 * value 1, returning false.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityShowPuzzleAddHealthDialog3(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        AnalyticsLogger.logEvent("puzzle_resurrect", "sure_click", activity.getControlExtras())
        activity.loadInterstitialAd(1)
        return false
    }
}
