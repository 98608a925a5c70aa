package com.valvobex.wallpaper.ui.puzzle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Ends the opening fade of the full picture: once it has faded out, the game starts
 * ([PuzzleActivityStartOriginAnime11]: tray filled, counters restored, timer started), and the
 * picture is kept for the "origin picture" scene.
 */
class PuzzleAnimatorListener(private val activity: PuzzleActivity) : AnimatorListenerAdapter() {
    private var started = false

    override fun onAnimationEnd(animation: Animator) {
        if (started || activity.isFinishing || activity.isDestroyed) return
        started = true
        // The scene buttons show the hint and life counts, and the origin scene shakes when the
        // player has been stuck for a while.
        activity.control.onHintCountChanged = HintBridgeTextAction(activity)
        activity.control.onLiveCountChanged = PuzzleControlBridgeTextAction(activity)
        activity.control.onSceneOriginAnime = { activity.binding.sceneOrigin.playShakeAnimation() }
        PuzzleActivityStartOriginAnime11(activity).invoke()
        // The fade left the picture transparent and now gone: make it opaque again for the
        // "origin picture" scene, and let a tap on it put it away.
        activity.binding.ivOriginPuzzle.alpha = 1f
        activity.binding.ivOriginPuzzle.setOnClickListener { activity.hideOriginPuzzle() }
    }
}
