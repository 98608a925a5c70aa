/*
 * Echoes the seek bar progress as text while the user drags. Only when the touch ends does it
 * write 100 minus the progress as the density of the wallpaper elements whose url matches the
 * active image layer. A missing or non-image layer changes nothing.
 */
package com.valvobex.wallpaper.ui.diy.gravity

import android.widget.SeekBar
import layer.ImageLayer

/**
 * Shows the seek bar value and stores it as the density of the active layer's elements.
 */
internal class GravitySeekBarListener(private val activity: DiyGravityActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        activity.binding.speedText.text = "$progress"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val activeLayer = activity.binding.makeView.activeLayer
        if (activeLayer != null) {
            val byRatio: Int = seekBar?.progress ?: 10
            val viewModel: DiyGravityViewModel = activity.viewModel
            (activeLayer as? ImageLayer)?.let { layer ->
                val localDensity: Float = (100 - byRatio).toFloat()
                val url = layer.uri?.toString() ?: ""
                // Every element with that url is updated, so duplicates change together; progress
                // 30 stores density 70.
                for (element in viewModel.wallpaper.elements) {
                    if (element.url == url) {
                        element.density = localDensity
                    }
                }
            }
        }
    }
}
