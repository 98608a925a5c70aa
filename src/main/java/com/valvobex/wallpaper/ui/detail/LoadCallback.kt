package com.valvobex.wallpaper.ui.detail

/**
 * Like callback of WallpaperDetailNewActivity: gets the new like state once the like view model has
 * toggled the like, and refreshes the screen's unlock / like state. Kind 4 is the like-done kind
 * (the only one the screen's actions use).
 */
class LoadCallback(
    val activity: WallpaperDetailNewActivity,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(likeState: Any?) {
        activity.runIfNotFinishing { activity.updateUnlockState() }
    }
}
