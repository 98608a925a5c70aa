/*
 * Runs no-argument callbacks for ParallaxDetailTestFragment, with caseIndex choosing the action: 0
 * forwards a preview click to the view model, 1 to 3 show or hide the ImageView and ProgressBar
 * views around a parallax load, and any other index finishes a mystery unlock.
 */
package com.valvobex.wallpaper.ui.detail.child

import android.widget.ImageView
import android.widget.ProgressBar
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import views.setGone
import views.setInvisible
import views.setVisible

/**
 * Parameterless callbacks of [ParallaxDetailTestFragment]; [caseIndex] selects which one this instance serves.
 */
class ParallaxLoadStateAction(
    private val fragment: ParallaxDetailTestFragment,
    private val caseIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                fragment.viewModel.onPreviewClick()
            }
            1 -> {
                val binding = fragment.binding
                (binding.g as ImageView).setVisible()
                (binding.h as ProgressBar).setVisible()
            }
            // A failed load leaves both views hidden exactly as a finished one does.
            3, 2 -> {
                val binding = fragment.binding
                (binding.g as ImageView).setInvisible()
                (binding.h as ProgressBar).setInvisible()
            }
            else -> {
                // The mystery view is set gone before the view model is told of the unlock.
                val binding = fragment.binding
                (binding.i as MysteryWallpaperView).setGone()
                fragment.viewModel.onMysteryUnlocked()
            }
        }
    }
}
