/*
 * Copies a gravity wallpaper's thumbnail, background and element images into a fresh DIY directory
 * and returns a clone whose urls point at the copies. If any step throws, the unchanged input is
 * returned instead.
 */
package com.valvobex.wallpaper.ui.diy.preview

import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import utils.PathUtils
import java.io.File

internal suspend fun preSaveGravityDiyWallpaper(wallpaper: DiyGravityWallpaper): DiyGravityWallpaper {
    return try {
        // Edits go to the clone, so the catch block can hand back the wallpaper as it came in.
        val new = wallpaper.clone()
        val diyDirectory = DiyFileHelper.createDiyDirectory(4)

        // The thumbnail is optional, but the background below has no emptiness check, so a failure
        // there ends the whole pre-save.
        if (new.thumbUrl.isNotEmpty()) {
            val btbPath = PathUtils.getFilePath(new.thumbUrl)
            val btbFile = File(btbPath)
            val fileExt = DiyUtils.getImageFileExt(btbPath)
            val btbDesFile = File(diyDirectory, "preview.$fileExt")
            // copyTo does not overwrite by default, so a target file that already exists throws
            // and sends control to the catch block.
            btbFile.copyTo(btbDesFile)
            new.thumbUrl = DiyUtils.fileToUriString(btbDesFile)
        }


        val bgPath = PathUtils.getFilePath(new.imgUrl)
        val bgFile = File(bgPath)
        val bgFileExt = DiyUtils.getImageFileExt(bgPath)
        val bgDesFile = File(diyDirectory, "background.$bgFileExt")
        bgFile.copyTo(bgDesFile)
        new.imgUrl = DiyUtils.fileToUriString(bgDesFile)

        val elementDirectory = File(diyDirectory, "elements")
        if (!elementDirectory.exists() || !elementDirectory.isDirectory)
            elementDirectory.mkdirs()

        // Element files are named by zero-based position: if getImageFileExt gives png for the
        // third element, the copy is elements/gravity_2.png. Elements whose path resolves empty
        // keep their original url.
        new.elements.forEachIndexed { index, gravityElement ->
            val elemPath = PathUtils.getFilePath(gravityElement.url)
            if (elemPath.isNotEmpty()) {
                val elemFile = File(elemPath)
                val elemFileExt = DiyUtils.getImageFileExt(elemPath)
                val elemDesFile =
                    File(elementDirectory, "gravity_$index.$elemFileExt")
                elemFile.copyTo(elemDesFile)
                gravityElement.url = DiyUtils.fileToUriString(elemDesFile)
            }
        }

        new.folderPath = diyDirectory.absolutePath
        new
    } catch (e: Exception) {
        e.printStackTrace()
        ReportEvents.recordThrowable(e)
        wallpaper
    }
}
