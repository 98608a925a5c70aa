/*
 * Updates the live box's bridge text for a count: resetStyle chooses the default style over the
 * live buy-text colour, refresh plays a shake animation, and close updates its state visibility.
 * The three flags act independently, so any combination applies.
 */
package com.valvobex.wallpaper.ui.puzzle

import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R

class PuzzleControlBridgeTextAction(private val activity: PuzzleActivity) : (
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
                sceneLiveBox.setDefaultStyleBridgeText(hints)
            } else {
                sceneLiveBox.applyBridgeStyle(hints, R.color.puzzle_comer_live_buy_text_color)
            }
            if (refresh) {
                sceneLiveBox.playShakeAnimation()
            }
            if (close) {
                sceneLiveBox.updateStateVisibility(4)
            }
        }
    }
}
