/*
 * On a Lottie load failure, hides the fragment's progress bar and discards the error, so the
 * spinner stops after a failed load.
 */
package com.valvobex.wallpaper.ui.detail

import android.widget.ProgressBar
import com.airbnb.lottie.LottieListener
import views.setInvisible

class AnimDetailErrorListener(private val fragment: AnimDetailTestFragment) : LottieListener<Throwable> {
    override fun onResult(result: Throwable?) {
        (fragment.binding.g as ProgressBar).setInvisible()
    }
}
