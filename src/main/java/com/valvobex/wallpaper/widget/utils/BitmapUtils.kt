/*
 * Writes bitmaps to storage and returns a Uri, or null on any failure. saveBitmapToGallery adds a
 * JPEG to MediaStore images. On Android 10+ it marks the entry pending and clears the flag after
 * writing. On older versions it creates a file in public Pictures, records its path and asks the
 * media scanner to index it. saveBitmapToTargetFile writes to a caller-chosen file and returns a
 * FileProvider content Uri for it. Both functions catch every exception and return null.
 */
package com.valvobex.wallpaper.widget.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.AppContextHolder
import java.io.File
import java.io.FileOutputStream

/**
 * The name gets ".jpg" appended, so "sunset" is stored as "sunset.jpg"; JPEG quality is fixed at
 * 100.
 */
fun saveBitmapToGallery(context: Context, fileName: String, bitmap: Bitmap): Uri? {
    val sdkVersion = Build.VERSION.SDK_INT

    try {
        // 准备保存到媒体库
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

            // Android 10+使用RELATIVE_PATH
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES
                )
                // Keeps the new entry hidden from other apps until IS_PENDING is reset to 0 after
                // the bytes are written.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            } else {
                // Android 9及以下
                val imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                )
                val imageFile = File(imagesDir, "$fileName.jpg")
                // 创建文件
                if (imageFile.parentFile?.exists() != true) {
                    imageFile.parentFile?.mkdirs()
                }
                if (!imageFile.exists()) {
                    imageFile.createNewFile()
                }
                // The absolute path stored here is read back later for the media scan, so this
                // branch must set it.
                put(MediaStore.Images.Media.DATA, imageFile.absolutePath)
            }
        }

        // 插入到媒体库
        val resolver = context.contentResolver
        // A null insert returns null before anything is written; on older versions the empty file
        // already created stays on disk.
        val uri = resolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ) ?: kotlin.run {
            return null
        }

        // 写入图片数据到媒体库
        resolver.openOutputStream(uri)?.use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        }
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            // 清除IS_PENDING标志，使图片对媒体扫描可见
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
        } else {
            // Passing null MIME types and a null callback lets the scanner infer the type, and
            // nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(contentValues.getAsString(MediaStore.Images.Media.DATA)),
                null,
                null
            )
        }
        return uri
    } catch (e: Exception) {
        return null
    }

}

/**
 * A null targetFile always yields null: either opening the stream or the non-null assertion on the
 * FileProvider call throws, and the catch returns null.
 */
fun saveBitmapToTargetFile(
    targetFile: File?,
    bitmap: Bitmap,
    format: Bitmap.CompressFormat,
): Uri? {
    try {
        // 创建文件
        if (targetFile != null) {
            // Creates the parent directories when they are missing or the parent path is not a
            // directory.
            if (targetFile.parentFile?.exists() == false || targetFile.parentFile?.isDirectory == false) {
                targetFile.parentFile?.mkdirs()
            }
            // Creates the file only once its parent is a real directory and the file is absent or
            // not a regular file.
            if (targetFile.parentFile?.exists() == true && targetFile.parentFile?.isDirectory == true && (targetFile.exists() == false || !targetFile.isFile())) {
                targetFile.createNewFile()
            }
        }
        FileOutputStream(targetFile).use { outputStream ->
            bitmap.compress(format, 90, outputStream)
            // use closes the stream even if compress or flush throws; quality is fixed at 90 for
            // the caller's format.
            outputStream.flush()
        }
        // FileProvider throws for a file outside its configured paths, and the catch then turns
        // that into null.
        return FileProvider.getUriForFile(
            AppContextHolder.getContext(),
            "com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.com.lorvotec.widget.provider",
            targetFile!!
        )
    } catch (e: Exception) {
        return null
    }

}
