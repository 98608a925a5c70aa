/*
 * Saves the view model's current wallpaper. It runs the pre-save routine for the wallpaper's type
 * on the IO dispatcher, inserts the result through DiyResources and reports success through
 * finish.
 */
package com.valvobex.wallpaper.ui.diy.preview

import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import com.valvobex.wallpaper.ui.diy.resource.DiyResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiyPreviewViewModel.saveWallpaperToCache(finish: (Boolean) -> Unit) {
    val temp = wallpaper

    if (temp == null || temp.isEmpty()) {
        finish(false)
        return
    }

    // While a save is in progress, this call returns without invoking finish.
    if (isActive)
        return

    mutableResult.value = true
    isActive = true

    // The type checks run in order, and any other DiyWallpaper falls through to the static
    // routine. Each routine returns its input on failure, so insert still runs.
    val newWallpaper: DiyWallpaper = when (temp) {
        is DiyVideoWallpaper -> {
            // copy diy video
            withContext(Dispatchers.IO) {
                preSaveVideoDiyWallpaper(temp)
            }
        }

        is DiyParallaxWallpaper -> {
            // copy diy parallax
            withContext(Dispatchers.IO) {
                preSaveParallaxDiyWallpaper(temp)
            }
        }

        is DiyGravityWallpaper -> {
            // copy diy gravity
            withContext(Dispatchers.IO) {
                preSaveGravityDiyWallpaper(temp)
            }
        }

        else -> {
            // copy diy static image
            withContext(Dispatchers.IO) {
                preSaveStaticDiyWallpaper(temp)
            }
        }
    }

    val success = DiyResources.insert(1, newWallpaper) > 0

    // Crop and temp files are cleared only when insert returns a count above zero.
    if (success)
        DiyFileHelper.deleteAllCropAndTempFile()

    // The view model keeps the pre-saved copy even when the insert fails.
    wallpaper = newWallpaper

    mutableResult.value = false
    isActive = false
    finish.invoke(success)
}
