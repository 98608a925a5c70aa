package com.valvobex.wallpaper.ui.diy.upload

import app.utils.ZipUtils
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper

/**
 * 上传 DIY 视频壁纸到服务器
 *
 * 上传流程：
 * 1. 校验壁纸文件夹路径
 * 2. 将整个视频壁纸文件夹压缩为 zip 包
 * 3. 调用 WallpapersRepository 将 zip 包上传服务器
 * 4. 上传成功后清理临时文件
 *
 * @param wallpaper 待上传的 DIY 视频壁纸
 */
internal suspend fun DiyUploadViewModel.uploadVideoWallpaper(wallpaper: DiyVideoWallpaper): Boolean {
    return try {
        // A null folder path returns false without creating a zip file.
        val folderPath = wallpaper.folderPath ?: return false

        // 1. 将壁纸文件夹压缩为 zip 文件（类型标识为 2 代表视频）
        val zipFile = DiyFileHelper.createTempZipFile(2)
        val zipPath = zipFile.absolutePath
        if (!ZipUtils.zipDirectory(folderPath, zipPath)) return false

        // 2. 调用网络接口上传 zip 文件
        val uploadSuccess = wallpapersRepository.upload(
            zipFile,
            2,
            title,
            description
        )

        // 3. 上传成功后清理临时文件
        if (uploadSuccess) {
            DiyFileHelper.deleteTempDirectory()
        }
        uploadSuccess
    } catch (e: Exception) {
        // 记录异常日志
        ReportEvents.recordThrowable(e)
        // Any exception is recorded and reported as a failed upload.
        false
    }
}
