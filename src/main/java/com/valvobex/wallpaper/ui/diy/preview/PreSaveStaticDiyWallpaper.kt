/*
 * Moves a static wallpaper's image into diy/photo under a timestamped name and stamps diyTime on
 * the clone.
 */
package com.valvobex.wallpaper.ui.diy.preview

import android.net.Uri
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import utils.PathUtils
import java.io.File

internal suspend fun preSaveStaticDiyWallpaper(wallpaper: DiyWallpaper): DiyWallpaper {
    return try {
        val new = wallpaper.clone()
        val imgPath = PathUtils.getFilePath(new.imgUrl)
        val imgFile = File(imgPath)
        val photoDir = DiyFileHelper.getFilesSubDirectory("diy/photo")
        val desFile = File(photoDir, "img_${System.currentTimeMillis()}.jpg")
        // renameTo moves rather than copies and returns false instead of throwing; in that case
        // imgUrl keeps its old value, but diyTime is still set.
        if (imgFile.renameTo(desFile))
            new.imgUrl = Uri.fromFile(desFile).toString()
        new.diyTime = System.currentTimeMillis()
        new
    } catch (e: Exception) {
        ReportEvents.recordThrowable(e)
        wallpaper
    }
}
