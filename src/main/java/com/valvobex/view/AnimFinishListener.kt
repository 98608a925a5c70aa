package com.valvobex.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs [finish] once the animator ends (a cancelled animator also ends). [kind] is the variant
 * tag callers pass; 0 is the only one in use and means "call finish on end".
 */
class AnimFinishListener(private val finish: () -> Unit, @JvmField val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        finish.invoke()
    }
}
