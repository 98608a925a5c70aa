/*
 * Lottie listener that, once a composition has loaded, hides both the loading bar and the static
 * preview image in its AnimDetailFragment's binding.
 */
package com.valvobex.wallpaper.ui.detail.child

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import views.setInvisible

class AnimDetailLoadCallback(private val fragment: AnimDetailFragment) : LottieOnCompositionLoadedListener {
    override fun onCompositionLoaded(composition: LottieComposition?) {
        val binding = fragment.binding
        binding.loadingBar.setInvisible()
        binding.imageView.setInvisible()
    }
}
