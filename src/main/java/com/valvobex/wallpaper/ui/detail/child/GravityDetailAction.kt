/*
 * No-argument callback bound to a GravityDetailFragment and one of five action codes, covering the
 * box renderer's load events and the mystery view's lock and close. Load start shows the preview
 * image and the loading bar, and load end hides both. Load error hides only the bar. The mystery
 * actions report a lock or an unlock to the view model, and the unlock also removes the mystery
 * view.
 */
package com.valvobex.wallpaper.ui.detail.child

import views.setGone
import views.setInvisible
import views.setVisible

class GravityDetailAction(
    private val fragment: GravityDetailFragment,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        with(fragment) {
            when (action) {
                ACTION_ON_LOAD_START -> {
                    val binding = binding
                    binding.imageView.setVisible()
                    binding.loadingBar.setVisible()
                }

                ACTION_ON_LOAD_END -> {
                    val binding = binding
                    binding.imageView.setInvisible()
                    binding.loadingBar.setInvisible()
                }

                // The static preview stays on screen after a failed load, unlike
                // ParallaxDetailAction, which hides it.
                ACTION_ON_LOAD_ERROR -> {
                    val binding = binding
                    binding.imageView.setVisible()
                    binding.loadingBar.setInvisible()
                }

                ACTION_ON_MYSTERY_CLOSED -> {
                    val view = binding.mysteryView
                    view.setGone()
                    viewModel.onMysteryUnlocked()
                }

                ACTION_ON_MYSTERY_LOCKED -> viewModel.onMysteryLocked()
            }
        }
    }

    /**
     * These codes are only meaningful to this class; the same numbers mean other actions in
     * ParallaxDetailAction.
     */
    companion object {
        const val ACTION_ON_MYSTERY_LOCKED = 0
        const val ACTION_ON_MYSTERY_CLOSED = 1
        const val ACTION_ON_LOAD_START = 2
        const val ACTION_ON_LOAD_END = 3
        const val ACTION_ON_LOAD_ERROR = 4
    }
}
