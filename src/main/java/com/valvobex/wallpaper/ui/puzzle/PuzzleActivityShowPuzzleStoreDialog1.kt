package com.valvobex.wallpaper.ui.puzzle

import com.bumptech.glide.g_2

class PuzzleActivityShowPuzzleStoreDialog1(private val activity: PuzzleActivity) : () -> Unit {
    override fun invoke() {
        // Shows or hides the bottom ad slot before the store dialog is counted as shown.
        activity.dialogViewModel.updateBottomAd(activity.hasBottomAd())
        g_2.E0(activity.controlExtras, "puzzle_props_store", "show")
    }
}
