/*
 * Callback for two Boolean streams, chosen by action. Action 0 hides the preview's move layer
 * while the payload is true. Any other action makes the action button clickable or not and tints
 * its text and every compound drawable with the open or closed color.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import com.valvobex.wallpaper.R
import app.databinding.ParallaxActivityBinding

internal class ParallaxToggleCallback(
    private val activity: DiyParallaxActivity,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(payload: Any?) {
        when (action) {
            0 -> {
                // The cast throws if the payload is null or not a Boolean.
                val state = payload as Boolean
                val binding = activity.binding as ParallaxActivityBinding
                binding.parallaxPreview.showMoveLayer = !state
            }
            else -> {
                val enabled = payload as Boolean
                val binding = activity.binding as ParallaxActivityBinding
                binding.actionButton.setClickable(enabled)
                val tint = if (enabled) {
                    ContextCompat.getColor(activity.applicationContext, R.color.parallax_button_open)
                } else {
                    ContextCompat.getColor(activity.applicationContext, R.color.parallax_button_close)
                }
                binding.actionButton.setTextColor(tint)

                val drawables = binding.actionButton.compoundDrawables
                for (drawable in drawables) {
                    drawable?.let {
                        // SRC_IN keeps each drawable's alpha shape but replaces its colors with
                        // the tint.
                        it.colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }
    }
}
