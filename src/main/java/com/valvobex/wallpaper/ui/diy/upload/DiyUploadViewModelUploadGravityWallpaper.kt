package com.valvobex.wallpaper.ui.diy.upload

import app.utils.ZipUtils
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import java.io.File

/**
 * 上传 DIY 重力壁纸到服务器
 *
 * 上传流程：
 * 1. 校验壁纸文件夹路径
 * 2. 将 DiyGravityWallpaper 转换为 JSON 字符串，生成 config.json
 * 3. 将整个文件夹压缩为 zip 包
 * 4. 调用 WallpapersRepository 上传服务器
 * 5. 上传成功后删除本地 config.json 并清理临时文件
 *
 * @param wallpaper 待上传的 DIY 重力壁纸
 */
internal suspend fun DiyUploadViewModel.uploadGravityWallpaper(wallpaper: DiyGravityWallpaper): Boolean {
    return try {
        val folderPath = wallpaper.folderPath
        // An empty path returns false before any file is written or zipped.
        if (folderPath.isEmpty()) return false

        // 1. 将壁纸配置转换为 JSON 字符串
        val configContent = wallpaper.toGravityJsonString()
        // config.json is written into the wallpaper folder itself, so the zip of that folder
        // includes it.
        val configFile = File(folderPath, "config.json")
        configFile.writeText(configContent)

        // 2. 将整个壁纸文件夹压缩为 zip 文件（类型标识为 4）
        val zipFile = DiyFileHelper.createTempZipFile(4)
        val zipPath = zipFile.absolutePath
        if (!ZipUtils.zipDirectory(folderPath, zipPath)) return false

        // 3. 调用网络接口上传 zip 文件
        val uploadSuccess = wallpapersRepository.upload(
            zipFile,
            4,
            title,
            description
        )

        // 4. 上传成功后删除本地 config.json 并清理临时文件
        if (uploadSuccess) {
            configFile.delete()
            DiyFileHelper.deleteTempDirectory()
        }
        uploadSuccess
    } catch (e: Exception) {
        // 记录异常日志
        ReportEvents.recordThrowable(e)
        // Errors from writing, zipping or uploading are recorded and turned into false.
        false
    }
}
