package androidx.savedstate

import android.animation.Animator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Ties an endless [animator] to a lifecycle: it runs while the owner is resumed, pauses when it
 * is paused, and is cancelled when the owner is destroyed.
 */
class a_2(private val animator: Animator) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        if (animator.isPaused) animator.resume() else if (!animator.isStarted) animator.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        animator.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        animator.cancel()
    }
}
