/*
 * No-argument callback bound to a ParallaxDetailFragment and one of five action codes, covering
 * the parallax preview's load events and the mystery view's lock and close. Load start shows the
 * preview image and the loading bar. Both load end and load error hide the two. The mystery
 * actions report a lock or an unlock to the view model, and the unlock also removes the mystery
 * view.
 */
package com.valvobex.wallpaper.ui.detail.child

import views.setGone
import views.setInvisible
import views.setVisible

class ParallaxDetailAction(
    private val fragment: ParallaxDetailFragment,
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

                // An error is handled exactly like a finished load, so the static preview is
                // hidden either way.
                ACTION_ON_LOAD_ERROR -> {
                    val binding = binding
                    binding.imageView.setInvisible()
                    binding.loadingBar.setInvisible()
                }

                ACTION_ON_MYSTERY_LOCKED -> viewModel.onMysteryLocked()

                ACTION_ON_MYSTERY_CLOSED -> {
                    val view = binding.mysteryView
                    view.setGone()
                    viewModel.onMysteryUnlocked()
                }
            }
        }
    }

    /**
     * The numbering differs from GravityDetailAction's, for example 1 here is load start but
     * mystery closed there, so codes must come from these constants.
     */
    companion object {
        const val ACTION_ON_MYSTERY_LOCKED = 0
        const val ACTION_ON_LOAD_START = 1
        const val ACTION_ON_LOAD_END = 2
        const val ACTION_ON_LOAD_ERROR = 3
        const val ACTION_ON_MYSTERY_CLOSED = 4
    }
}
