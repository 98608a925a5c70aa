/*
 * Uploads the page's current wallpaper: video, parallax and gravity types go to their own routines
 * on Dispatchers.IO, and anything else goes to uploadStaticWallpaper on the caller's context. The
 * Boolean outcome is passed to complete, and uploading and mutableResult stay true while a routine
 * runs.
 */
package com.valvobex.wallpaper.ui.diy.upload

import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传 DIY 壁纸的主入口方法
 *
 * 视频/视差/重力壁纸在 IO 线程中调用对应的上传方法，
 * 其余类型按静态壁纸上传，并通过回调返回上传结果
 *
 * @param complete 上传完成后的回调，true 表示成功，false 表示失败
 */
suspend fun DiyUploadViewModel.runUploadDiyWallpaper(complete: (Boolean) -> Unit) {
    // With no wallpaper, complete(false) is reported although no upload starts.
    val wallpaper = currentWallpaper ?: run {
        complete(false)
        return
    }

    // 防止重复上传
    if (uploading) return
    // A call made while uploading is true has just returned without calling complete, so only the
    // first caller hears the result.
    uploading = true
    mutableResult.value = true

    val success = when (wallpaper) {
        is DiyVideoWallpaper -> {
            // 视频壁纸上传需要切换到 IO 线程
            withContext(Dispatchers.IO) {
                uploadVideoWallpaper(wallpaper)
            }
        }
        is DiyParallaxWallpaper -> {
            // 视差壁纸上传需要切换到 IO 线程
            withContext(Dispatchers.IO) {
                uploadParallaxWallpaper(wallpaper)
            }
        }
        is DiyGravityWallpaper -> {
            // 重力壁纸上传需要切换到 IO 线程
            withContext(Dispatchers.IO) {
                uploadGravityWallpaper(wallpaper)
            }
        }
        else ->
            // 其余类型按静态壁纸上传
            uploadStaticWallpaper(wallpaper)
    }

    mutableResult.value = false
    uploading = false
    // The flags are cleared before complete runs, so the callback can start another upload.
    complete(success)
}
