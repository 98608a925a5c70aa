/*
 * Applies the view model's current wallpaper image through setWallpaperByManager after
 * transforming the file, and falls back to the original file if that apply fails.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.content.Context
import logging.LoggerUtils
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.setas.SetAsResult
import java.io.File

internal suspend fun DiyApplyViewModel.setWallpaperInBackground(context: Context) {
    // With no wallpaper held, nothing is posted at all, unlike the empty-path case.
    val wallpaper = wallpaper ?: return
    val path = LoggerUtils.toPath(wallpaper.imgUrl)
    if (path.isEmpty()) {
        applyErrorData.value = ValueHolder(SetAsResult(false, true))
        return
    }
    val file = File(path)
    val targetFile = WallpaperUtils.transformWallpaperFiles(context, file)
    val applied = WallpaperUtils.setWallpaperByManager(
        context, targetFile
    )
    // Fall back to applying the original file when the manager apply failed.
    val success = applied || WallpaperUtils.setAsWallpaperFromFile(context, file)
    // The second argument records whether the manager apply itself worked, so a fallback success
    // still carries false.
    applyErrorData.value = ValueHolder(SetAsResult(success, applied))
}
