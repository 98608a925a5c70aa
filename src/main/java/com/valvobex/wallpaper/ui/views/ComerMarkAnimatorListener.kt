package com.valvobex.wallpaper.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Ends ComerMarkLayout's shake: when the set ends or is cancelled, every view it animated is put
 * back to full size and no rotation, so an interrupted shake never leaves the logo tilted.
 */
class ComerMarkAnimatorListener : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) = reset(animation)

    override fun onAnimationCancel(animation: Animator) = reset(animation)

    private fun reset(animation: Animator) {
        val animators = if (animation is AnimatorSet) animation.childAnimations else listOf(animation)
        for (child in animators) {
            val view = (child as? ObjectAnimator)?.target as? View ?: continue
            view.scaleX = 1f
            view.scaleY = 1f
            view.rotation = 0f
        }
    }
}
