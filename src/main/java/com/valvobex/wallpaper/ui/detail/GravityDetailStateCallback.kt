/*
 * Maps each kind to a UI reaction on GravityDetailTestFragment. Kind 0 forwards a content click,
 * kinds 1 to 3 set the image and progress bar for the renderer's load states, and any other kind
 * ends the mystery reveal.
 */
package com.valvobex.wallpaper.ui.detail

import android.widget.ImageView
import android.widget.ProgressBar
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import views.setGone
import views.setInvisible
import views.setVisible

/** Kinds 1 to 3 follow the box renderer's load start, end and error. */
class GravityDetailStateCallback(
    val nest: GravityDetailTestFragment,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                with(nest) { viewModel.onContentClick() }
            }
            1 -> {
                with(nest) {
                    (binding.g as ImageView).setVisible()
                    (binding.h as ProgressBar).setVisible()
                }
            }
            2 -> {
                with(nest) {
                    (binding.g as ImageView).setInvisible()
                    (binding.h as ProgressBar).setInvisible()
                }
            }
            // On error the image stays shown while only the progress bar hides.
            3 -> {
                with(nest) {
                    (binding.g as ImageView).setVisible()
                    (binding.h as ProgressBar).setInvisible()
                }
            }
            else -> {
                // Reached with kind 4 after the mystery view's fade-out, and setGone frees its
                // layout space before the view model is told.
                with(nest) {
                    (binding.i as MysteryWallpaperView).setGone()
                    viewModel.onMysteryRevealed()
                }
            }
        }
    }
}
