/*
 * Mode 0 passes clicks to initMakeViewClick. Any other mode requests storage permission, but only
 * while the view model reports room for another layer.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import android.view.View

internal class ParallaxClickListener(
    private val activity: DiyParallaxActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                initMakeViewClick(activity, v)
            }
            else -> {
                if (activity.viewModel.hasLayerRoom()) {
                    activity.getImageBridge.requestStoragePermission()
                }
            }
        }
    }
}
