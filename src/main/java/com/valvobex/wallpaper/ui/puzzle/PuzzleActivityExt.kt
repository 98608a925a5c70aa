package com.valvobex.wallpaper.ui.puzzle

import android.content.Context
import com.valvobex.wallpaper.ui.views.ComerMarkLayout
import databinding.ActivityPuzzleBinding

/** The screen's binding, as the puzzle's action classes name it. */
val PuzzleActivity.viewBinding: ActivityPuzzleBinding
    get() = binding

val PuzzleActivity.context: Context
    get() = this

/** The control's report parameters ([PuzzleActivity.getControlExtras]). */
val PuzzleActivity.controlExtras: android.os.Bundle
    get() = getControlExtras()

/** Out of hints: offers the hint reward ad for [scene]. */
fun PuzzleActivity.loadRewardAd(scene: Int) = showHintRewardAd(scene)

/** Out of lives or health: offers the extra-life reward ad for [scene]. */
fun PuzzleActivity.loadInterstitialAd(scene: Int) = showLiveRewardAd(scene)

/** Sets the scene button's click handler; it receives the button's current state. */
fun ComerMarkLayout.setOnComerMakeClickListener(listener: (Int) -> Unit) {
    onComerMakeClickListener = listener
}

/** Shows [number] on the mark with the "buy" style ([markTextBgId] is its text colour resource). */
fun ComerMarkLayout.applyBridgeStyle(number: Int, markTextBgId: Int) {
    ComerMarkLayout.applyBridgeStyle(this, number, markTextBgId)
}
