/*
 * Pushes each animator frame's value into the theme detail screen's progress bar, ignoring frames
 * whose animated value is not an Int.
 */
package com.valvobex.wallpaper.icon.ui

import android.animation.ValueAnimator
import app.databinding.ThemeDetailBinding

class ProgressAnimatorListener(val activity: TpThemeDetailActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.animatedValue is Int) {
            (activity.binding as ThemeDetailBinding).progressBar.progress = animation.animatedValue as Int
        }
    }
}
