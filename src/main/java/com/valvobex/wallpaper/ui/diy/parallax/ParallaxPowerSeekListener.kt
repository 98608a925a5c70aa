/*
 * Links the X power seek bar (mode 0) and the Y bar (other modes) to the wallpaper. While the user
 * drags, the label shows the offset from progress 50 as a percentage. On release, that offset
 * divided by 50 is written into the power of the layer matching the editor's active item. When no
 * item is active, the first layer is used instead.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import android.widget.SeekBar
import app.databinding.ParallaxActivityBinding
import layer.UriLayerItem

internal class ParallaxPowerSeekListener(
    private val activity: DiyParallaxActivity,
    private val mode: Int
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        val binding = activity.binding as ParallaxActivityBinding
        when (mode) {
            0 -> {
                // Progress 75 gives (25 / 50) * 100 = 50, shown as "50". Progress 0 shows "-100".
                // The subtraction is done in integers before the float division.
                val percent = ((progress - 50) / 50.0f) * 100.0f
                binding.powerXText.setText(percent.toInt().toString())
            }
            else -> {
                val percent = ((progress - 50) / 50.0f) * 100.0f
                binding.powerYText.setText(percent.toInt().toString())
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when (mode) {
            0 -> {
                // A null seek bar counts as progress 50 and stores 0; progress 75 stores 0.5.
                val value = ((seekBar?.progress ?: 50) - 50) / 50.0f
                val viewModel = activity.viewModel
                val binding = activity.binding as ParallaxActivityBinding
                val activeLayer = binding.layerEditor.activeLayer
                val layers = viewModel.wallpaper.layers
                val targetLayer = if (activeLayer == null) {
                    layers.getOrNull(0)
                } else {
                    // An active item that is not url-backed, has no uri, or matches no layer
                    // leaves every power untouched.
                    if (activeLayer !is UriLayerItem) return
                    val target = activeLayer.uri?.toString() ?: return
                    layers.firstOrNull { layer -> layer.url == target }
                }
                targetLayer?.power?.powerX = value
            }
            else -> {
                val value = ((seekBar?.progress ?: 50) - 50) / 50.0f
                val viewModel = activity.viewModel
                val binding = activity.binding as ParallaxActivityBinding
                val activeLayer = binding.layerEditor.activeLayer
                val layers = viewModel.wallpaper.layers
                val targetLayer = if (activeLayer == null) {
                    layers.getOrNull(0)
                } else {
                    if (activeLayer !is UriLayerItem) return
                    val target = activeLayer.uri?.toString() ?: return
                    layers.firstOrNull { layer -> layer.url == target }
                }
                targetLayer?.power?.powerY = value
            }
        }
    }
}
