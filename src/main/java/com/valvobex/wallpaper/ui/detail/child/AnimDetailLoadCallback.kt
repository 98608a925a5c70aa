package com.valvobex.wallpaper.ui.detail.child

import com.airbnb.lottie.z_2
import views.setInvisible

/**
 * Hides the spinner and the static preview image; both keep their layout space.
 */
class AnimDetailLoadCallback(private val fragment: AnimDetailFragment) : z_2 {
    override fun a() {
        val binding = fragment.binding
        binding.loadingBar.setInvisible()
        binding.imageView.setInvisible()
    }
}
