package com.valvobex.wallpaper.ui.detail

import android.widget.ImageView
import android.widget.ProgressBar
import com.airbnb.lottie.z_2
import views.setInvisible

class AnimDetailLoadListener(private val fragment: AnimDetailTestFragment) : z_2 {
    /**
     * Hides the loading progress bar and the static preview image together.
     */
    override fun a() {
        (fragment.binding.g as ProgressBar).setInvisible()
        (fragment.binding.f as ImageView).setInvisible()
    }
}
