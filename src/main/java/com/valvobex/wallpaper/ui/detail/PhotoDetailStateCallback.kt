/*
 * Runs a PhotoDetailTestFragment action by kind: kind 0 forwards a content click, and any other
 * kind, reached after the mystery fade-out, removes the mystery view and reports the reveal.
 */
package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import views.setGone

class PhotoDetailStateCallback(
    val nest: PhotoDetailTestFragment,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                with(nest) { viewModel.onContentClick() }
            }
            else -> {
                with(nest) {
                    (binding.mysteryView as MysteryWallpaperView).setGone()
                    viewModel.onMysteryRevealed()
                }
            }
        }
    }
}
