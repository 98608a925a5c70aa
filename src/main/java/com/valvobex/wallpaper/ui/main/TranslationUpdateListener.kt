/*
 * On each animation frame, moves the binding's floating view vertically to the animated value,
 * skipping the frame when z_2.H returns true for the fragment. The animator must produce Float
 * values or the cast throws.
 */
package com.valvobex.wallpaper.ui.main

import android.animation.ValueAnimator
import app.databinding.MainActivityBinding
import app.util.z_2

class TranslationUpdateListener(val fragment: MainFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(it: ValueAnimator) {
        if (z_2.H(fragment)) {
            return
        }
        val floatingView = (fragment.binding as MainActivityBinding).floatingView
        val animatedValue = it.animatedValue
        floatingView.translationY = animatedValue as Float
    }
}
