package com.valvobex.wallpaper.ui.diy.video

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import app.AppContextHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * File helpers of the DIY editors: saving rendered bitmaps, and turning picked media uris into
 * readable file paths.
 */
object VideoBitmapSaver {

    /** Video file extensions the DIY video flow accepts (containers the player can play). */
    val allowedExtensions: Set<String> = hashSetOf("mp4", "MP4", "3gp", "3GP", "webm", "WEBM", "mkv", "MKV")

    /** Rotation in degrees stored in the video's metadata; 0 when missing or unreadable. */
    suspend fun getVideoRotation(context: Context, uri: Uri): Int =
        com.valvobex.wallpaper.ui.diy.video.getVideoRotation(context, uri)

    /**
     * Writes [bitmap] to [file]; the format follows the file name: ".png" gives PNG (lossless,
     * [quality] ignored), ".webp" WEBP and any other name JPEG, both at [quality]. False when
     * writing fails.
     */
    suspend fun saveBitmap(bitmap: Bitmap, file: File, quality: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            file.parentFile?.mkdirs()
            val format = when (file.extension.lowercase()) {
                "png" -> Bitmap.CompressFormat.PNG
                @Suppress("DEPRECATION")
                "webp" -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }
            file.outputStream().use { out -> bitmap.compress(format, quality, out) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** File path of a picked image; see [resolvePath]. */
    suspend fun getPath(context: Context, uri: Uri): String? = resolvePath(context, uri, "diy/pick_image")

    /** File path of a picked video; see [resolvePath]. */
    suspend fun getVideoPath(context: Context, uri: Uri): String? = resolvePath(context, uri, "diy/pick_video")

    /**
     * A file uri gives its path; a content uri gives its "_data" path when that file is readable,
     * otherwise its content is copied into the cache directory [cacheSubDir] (named with the
     * extension of its MIME type) and the copy's path is returned. Null when nothing can be read.
     */
    private suspend fun resolvePath(context: Context, uri: Uri, cacheSubDir: String): String? =
        withContext(Dispatchers.IO) {
            if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
                return@withContext uri.path
            }
            val dataPath = AppContextHolder.getDataColumn(context, uri, null, null)
            if (!dataPath.isNullOrEmpty() && File(dataPath).canRead()) {
                return@withContext dataPath
            }
            try {
                val resolver = context.contentResolver
                val ext = resolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
                val dir = File(context.cacheDir, cacheSubDir).apply { mkdirs() }
                val name = "pick_${System.currentTimeMillis()}" + (if (ext.isNullOrEmpty()) "" else ".$ext")
                val target = File(dir, name)
                val input = resolver.openInputStream(uri) ?: return@withContext null
                input.use { ins -> target.outputStream().use { ins.copyTo(it) } }
                target.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
}
