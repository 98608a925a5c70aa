/*
 * Updates the scene hint's bridge text for a hint count: resetStyle chooses the default style over
 * the hint buy-text colour, refresh plays a shake animation, and close updates its state
 * visibility. The three flags act independently.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

class HintBridgeTextAction(private val activity: PuzzleActivity) : (
    Int,
    Boolean,
    Boolean,
    Boolean
) -> Unit {

    override fun invoke(
        hints: Int,
        resetStyle: Boolean,
        refresh: Boolean,
        close: Boolean
    ) {
        activity.viewBinding.run {
            if (resetStyle) {
                sceneHint.setDefaultStyleBridgeText(hints)
            } else {
                sceneHint.applyBridgeStyle(hints, R.color.puzzle_comer_hint_buy_text_color)
            }
            if (refresh) {
                sceneHint.playShakeAnimation()
            }
            if (close) {
                sceneHint.updateStateVisibility(4)
            }
        }
    }
}
