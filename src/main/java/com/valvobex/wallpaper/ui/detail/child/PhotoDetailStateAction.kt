/*
 * Runs no-argument callbacks for PhotoDetailFragment: index 0 forwards a preview click, and any
 * other index, such as the 1 that PhotoDetailWallpaperHandler passes after the unlock animation,
 * hides the mystery view and reports the unlock.
 */
package com.valvobex.wallpaper.ui.detail.child

import views.setGone

/**
 * Parameterless callbacks of [PhotoDetailFragment]; [caseIndex] selects which one this instance serves.
 */
class PhotoDetailStateAction(
    private val fragment: PhotoDetailFragment,
    private val caseIndex: Int
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                fragment.viewModel.onPreviewClick()
            }
            else -> {
                val binding = fragment.binding
                binding.mysteryView.setGone()
                fragment.viewModel.onMysteryUnlocked()
            }
        }
    }
}
