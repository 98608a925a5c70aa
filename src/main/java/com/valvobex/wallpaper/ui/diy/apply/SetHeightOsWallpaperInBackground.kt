/*
 * Applies a DiyWallpaper image with the caller's which flag. The image is resolved to a file,
 * transformed, and applied with setWallpaperWithFlag, with the original file used if that fails.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.content.Context
import logging.LoggerUtils
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.setas.SetAsResult
import java.io.File

internal suspend fun DiyApplyViewModel.setHeightOsWallpaperInBackground(
    wallpaper: DiyWallpaper,
    context: Context,
    which: Int
) {
    val path = LoggerUtils.toPath(wallpaper.imgUrl)
    // An empty path posts SetAsResult(false, true) and stops before any file is touched.
    if (path.isEmpty()) {
        applyErrorData.value = ValueHolder(SetAsResult(false, true))
        return
    }
    val file = File(path)
    val targetFile = WallpaperUtils.transformWallpaperFiles(context, file)
    val applied = WallpaperUtils.setWallpaperWithFlag(
        context, targetFile, which
    )
    // Fall back to applying the original file when the flagged apply failed.
    val success = applied || WallpaperUtils.setAsWallpaperFromFile(context, file)
    // The second argument records whether the flagged apply itself worked, so a success reached
    // only through the fallback still carries false.
    applyErrorData.value = ValueHolder(SetAsResult(success, applied))
}
