package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

/**
 * Returns false, while the quit and resume handlers return true.
 */
class PuzzleActivityShowPuzzleAddHealthDialog3(private val activity: PuzzleActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        g_2.E0(activity.controlExtras, "puzzle_resurrect", "sure_click")
        activity.loadInterstitialAd(1)
        return false
    }
}
