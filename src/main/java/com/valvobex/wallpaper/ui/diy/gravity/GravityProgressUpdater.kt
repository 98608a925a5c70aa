package com.valvobex.wallpaper.ui.diy.gravity

import views.setVisible
import layer.ImageLayer

/**
 * Shows the speed controls and syncs them with the density of the active layer.
 */
internal class GravityProgressUpdater(private val activity: DiyGravityActivity) : Runnable {
    override fun run() {
        activity.binding.apply {
            // Only touches visibility when hidden, avoiding redundant updates.
            if (!speedGroup.isShown) speedGroup.setVisible()
        }
        val viewModel: DiyGravityViewModel = activity.viewModel
        // With no active image layer or no uri, the bar shows 0.
        val byRatio: Int = (activity.binding.makeView.activeLayer as? ImageLayer)?.uri?.run {
            val localUrl = toString()
            // an element without a match falls back to a density of 10
            val byRatio1: Int = (100 - (viewModel.wallpaper.elements.find { it.url == localUrl }?.density ?: 10f)).toInt()
            byRatio1
        } ?: 0
        activity.binding.apply {
            speedSeekBar.progress = byRatio
            speedText.text = "$byRatio"
        }
    }
}
