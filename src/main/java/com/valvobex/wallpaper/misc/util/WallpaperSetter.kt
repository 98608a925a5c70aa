/*
 * Applies image files as the wallpaper and prepares them by cropping to the screen's aspect ratio.
 * Both setWallpaperByWallpaperManager overloads stream a file into WallpaperManager on the IO
 * dispatcher and return success as a Boolean. transformationTargetWallpaperFiles returns the
 * source file when its ratio is close to the screen's. Otherwise it upright-rotates the image,
 * crops the centred region and saves it through saveBitmapAsWallpaper.
 */
package com.valvobex.wallpaper.misc.util

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.utils.ScreenUtils
import com.valvobex.wallpaper.misc.util.WallpaperUtils.getImageSize
import com.valvobex.wallpaper.misc.util.WallpaperUtils.saveBitmapAsWallpaper

suspend fun setWallpaperByWallpaperManager(context: Context, file: File): Boolean =
    withContext(Dispatchers.IO) {
        val wm = WallpaperManager.getInstance(context.applicationContext)
        try {
            // use closes the stream even if setStream throws, and any exception makes the result
            // false.
            file.inputStream().use { wm.setStream(it) }
            true
        } catch (e: Exception) {
            false
        }
    }

suspend fun setWallpaperByWallpaperManager(context: Context, file: File, which: Int): Boolean {
    return withContext(Dispatchers.IO) {
        try {
            val wm = WallpaperManager.getInstance(context.applicationContext)
            // A null crop hint means the whole image, true allows backup, and which carries
            // WallpaperManager flags such as FLAG_SYSTEM or FLAG_LOCK.
            file.inputStream().use { inputStream ->
                wm.setStream(inputStream, null, true, which)
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}

/**
 * 检查图片尺寸是否与屏幕比例一致，若不一致则从中间截取最大区域,
 * 并保存为用于设置壁纸的图片
 */
suspend fun transformationTargetWallpaperFiles(context: Context, srcFile: File): File {
    return withContext(Dispatchers.IO) {
        try {
            val srcFilePath = srcFile.absolutePath
            val size = getImageSize(srcFilePath)
            val scale = size.width / size.height.toFloat()
            val screenRatio = ScreenUtils.getScreenRatio(context)
            // Example: a 1080x1920 image has scale 0.5625; with screenRatio 0.45, diff is |1 -
            // 0.8| = 0.2, so it is cropped, while a ratio within 10% keeps the file.
            val diff = abs(1 - screenRatio / scale)
            if (diff < 0.1) {
                return@withContext srcFile
            }
            val destWidth: Int
            val destHeight: Int
            // A wider image keeps its full height and trims width: 1920 * 0.45 gives 864, so left
            // is (1080 - 864) / 2 = 108 and top is 0.
            if (scale > screenRatio) {
                destHeight = size.height
                destWidth = (size.height * screenRatio).toInt()
            } else {
                destWidth = size.width
                destHeight = (size.width / screenRatio).toInt()
            }
            val left = (size.width - destWidth) / 2
            val top = (size.height - destHeight) / 2
            // getImageSize gives a photo turned by EXIF (orientation 6 or 8) its upright size, so
            // its pixels are turned upright before the crop.
            val orientation = ExifInterface(srcFilePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
            val bitmap = BitmapFactory.decodeFile(srcFilePath).let {
                if (orientation != 6 && orientation != 8) it
                else Bitmap.createBitmap(it, 0, 0, it.width, it.height, Matrix().apply { setRotate(if (orientation == 6) 90f else 270f) }, true)
            }

            val bitmapPool = Glide.get(context).bitmapPool
            val destBitmap = Bitmap.createBitmap(bitmap, left, top, destWidth, destHeight)
            val ret = saveBitmapAsWallpaper(context, srcFile, destBitmap)
            // Both bitmaps go back to Glide's pool for reuse unless already recycled.
            if (bitmap.isRecycled.not()) bitmapPool.put(bitmap)
            if (destBitmap.isRecycled.not()) bitmapPool.put(destBitmap)
            ret
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a failed decode, returns the original file.
            srcFile
        }
    }
}
