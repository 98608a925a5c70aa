package com.valvobex.wallpaper.ui.detail

import views.setVisible

/**
 * Sets the unlock overlay's width to half the preview's height, then makes the overlay visible.
 * Integer division applies here, so a height of 1201 gives a width of 600.
 */
class UnlockLayoutWidthRunnable(private val activity: WallpaperDetailNewActivity) : Runnable {
    override fun run() {
        val unlockLayoutWidth = activity.binding.wallpaperPreview.height / 2
        activity.binding.unlockLayout.unlockRoot.layoutParams = activity.binding.unlockLayout.unlockRoot.layoutParams.also {
            it.width = unlockLayoutWidth
        }
        activity.binding.unlockLayout.unlockRoot.setVisible()
    }
}
