package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

class PuzzleActivityInitViewListeners2(private val activity: PuzzleActivity) : (Int) -> Unit {
    override fun invoke(dur: Int) {
        // The fade at start leaves alpha at 0, so it is restored before toggling visibility.
        activity.binding.ivOriginPuzzle.alpha = 1f
        if (activity.binding.ivOriginPuzzle.isShown) {
            g_2.W(activity.binding.ivOriginPuzzle)
        } else {
            g_2.M0(activity.binding.ivOriginPuzzle)
        }
        g_2.E0(activity.controlExtras, "puzzle_props", "image_click")
    }
}
