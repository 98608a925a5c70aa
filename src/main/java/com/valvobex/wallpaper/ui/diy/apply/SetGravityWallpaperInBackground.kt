/*
 * Stores the DiyGravityWallpaper's box elements in the shared WallpaperSettings.boxElements before
 * posting heightOsApplyResultData, so observers find them already set.
 */
package com.valvobex.wallpaper.ui.diy.apply

import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import wallpaper.engine.WallpaperSettings

internal fun DiyApplyViewModel.setGravityWallpaperInBackground(wallpaper: DiyGravityWallpaper) {
    val boxElements = wallpaper.toBoxElements()
    WallpaperSettings.boxElements = boxElements
    heightOsApplyResultData.value = ValueHolder(Unit)
}
