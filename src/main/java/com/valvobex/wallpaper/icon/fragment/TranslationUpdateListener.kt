/*
 * Moves the list fragment's logo vertically by each animated value, and stops touching the binding
 * once isInvalid reports true.
 */
package com.valvobex.wallpaper.icon.fragment

import android.animation.ValueAnimator
import com.valvobex.wallpaper.misc.util.isInvalid

class TranslationUpdateListener(private val fragment: ThemeListFragment) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (fragment.isInvalid()) {
            return
        }
        // The cast requires a float-valued animator.
        fragment.binding.logoView.translationY = animation.animatedValue as Float
    }
}
