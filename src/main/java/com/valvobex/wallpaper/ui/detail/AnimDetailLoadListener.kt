/*
 * Once Lottie has parsed the animation, hides both the spinner and the Glide preview image in
 * binding f, so the still preview gives way to the animation; the composition itself is not read.
 */
package com.valvobex.wallpaper.ui.detail

import android.widget.ImageView
import android.widget.ProgressBar
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import views.setInvisible

class AnimDetailLoadListener(private val fragment: AnimDetailTestFragment) : LottieOnCompositionLoadedListener {
    override fun onCompositionLoaded(composition: LottieComposition?) {
        (fragment.binding.g as ProgressBar).setInvisible()
        (fragment.binding.f as ImageView).setInvisible()
    }
}
