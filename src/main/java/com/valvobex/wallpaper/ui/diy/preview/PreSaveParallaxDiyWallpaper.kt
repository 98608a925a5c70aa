/*
 * Copies a parallax wallpaper's optional image and each of its layer images into a new DIY
 * directory. It rewrites the clone's urls to the copies and records the directory as folderPath.
 * Any exception returns the original wallpaper instead.
 */
package com.valvobex.wallpaper.ui.diy.preview

import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import utils.PathUtils
import java.io.File

internal suspend fun preSaveParallaxDiyWallpaper(wallpaper: DiyParallaxWallpaper): DiyParallaxWallpaper {
    return try {
        val new = wallpaper.clone()
        val diyDirectory =
            DiyFileHelper.createDiyDirectory(3)

        // A null imgUrl skips this copy; a present one is stored as preview rather than
        // background, unlike the gravity variant.
        new.imgUrl?.let {
            //background
            val bgPath = PathUtils.getFilePath(it)
            val bgFile = File(bgPath)
            val bgFileExt = DiyUtils.getImageFileExt(bgPath)
            val bgDesFile = File(diyDirectory, "preview.$bgFileExt")
            bgFile.copyTo(bgDesFile)
            new.imgUrl = DiyUtils.fileToUriString(bgDesFile)
        }

        //layers
        val layerDir = File(diyDirectory, "layers")
        if (!layerDir.exists() || !layerDir.isDirectory)
            layerDir.mkdirs()
        new.layers.forEachIndexed { index, layer ->
            val layerPath = PathUtils.getFilePath(layer.url)
            if (layerPath.isNotEmpty()) {
                val layerFile = File(layerPath)
                val layerFileExt = DiyUtils.getImageFileExt(layerPath)
                // Layer numbering is one-based, so index 0 becomes layer_1 and index 2 becomes
                // layer_3. Layers whose resolved path is empty keep pointing at their source.
                val layerDesFile = File(layerDir, "layer_${index + 1}.$layerFileExt")
                layerFile.copyTo(layerDesFile)
                layer.url = DiyUtils.fileToUriString(layerDesFile)
            }
        }

        new.folderPath = diyDirectory.absolutePath
        new
    } catch (e: Exception) {
        ReportEvents.recordThrowable(e)
        wallpaper
    }
}
