/*
 * Extra-life button handler. Unless dur is 8, it spends one life, adds one health point and
 * refreshes the health and life displays. The life comes from the level allowance before the
 * stored one. With no lives left, it requests an interstitial ad. Every call logs a live click.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class PuzzleActivityInitViewListeners4(private val activity: PuzzleActivity) : (Int) -> Unit {
    override fun invoke(dur: Int) {
        if (dur != 8) {
            val ctrl = activity.control
            if (ctrl.liveCount >= 1) {
                activity.control.run {
                    if (liveCount < 1) {
                        return@run
                    } else {
                        // For example, level 0 and stored 2 take the life from stored, leaving 1.
                        if (levelLiveCount >= 1) {
                            levelLiveCount--
                            if (levelLiveCount < 0) levelLiveCount = 0
                        } else {
                            storedLiveCount--
                            if (storedLiveCount < 0) storedLiveCount = 0
                        }
                    }
                    // Health rises only after a life has been deducted, because the early return
                    // above skips these lines.
                    healthCount += 1
                    updateHealth()
                    updateLiveCount()
                }
            } else {
                activity.loadInterstitialAd(3)
            }
        }
        AnalyticsLogger.logEvent("puzzle_props", "live_click", activity.controlExtras)
    }

}
