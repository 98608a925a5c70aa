package com.valvobex.wallpaper.ui.diy.preview

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver
import utils.PathUtils
import java.io.File

internal suspend fun preSaveVideoDiyWallpaper(wallpaper: DiyVideoWallpaper): DiyVideoWallpaper {
    return try {
        val new = wallpaper.clone()
        val videoPath = PathUtils.getFilePath(new.videoUrl)
        val videoContentUri = new.contentUri?.let {
            Uri.parse(it)
        }
        val application = WallpaperApplication.getContext()

        // grab a frame of the video as the preview image
        val thumbBitmap = videoContentUri?.let {
            try {
                val source = MediaMetadataRetriever()
                try {
                    source.setDataSource(application, it)
                    source.getFrameAtTime()
                } finally {
                    source.release()
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
                null
            }
        }
        // Created after the frame grab, so a failed grab still gets a directory.
        val diyDirectory = DiyFileHelper.createDiyDirectory(2)
        thumbBitmap?.let { bitmap ->
            val thumbFile = File(diyDirectory, "preview.jpg")
            val saved = VideoBitmapSaver.saveBitmap(
                bitmap,
                thumbFile,
                100,
            )
            if (saved) {
                new.imgUrl = DiyUtils.fileToUriString(thumbFile)
            }
        }
        val source = File(videoPath)
        val desFile = File(diyDirectory, "video.mp4")
        //存储视频文件
        try {
            // Above API 28 the video is read through its content Uri. At 28 and below it is copied
            // from the resolved file path. A null contentUri on newer versions also copies from the file path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && videoContentUri != null) {
                // copyUriToFile reports a failed copy by returning false rather than throwing.
                if (!DiyUtils.copyUriToFile(
                        WallpaperApplication.getContext(),
                        videoContentUri,
                        desFile,
                    )
                ) return wallpaper
            } else {
                source.copyTo(desFile)
            }
        } catch (e: Exception) {
            ReportEvents.recordThrowable(e)
            return wallpaper
        }
        new.videoUrl = DiyUtils.fileToUriString(desFile)
        new.folderPath = diyDirectory.absolutePath
        new
    } catch (e: Exception) {
        ReportEvents.recordThrowable(e)
        wallpaper
    }
}
