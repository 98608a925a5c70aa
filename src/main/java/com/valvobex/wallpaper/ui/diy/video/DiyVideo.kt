/*
 * Suspend helpers for video and bitmap files. Each one runs on the IO dispatcher and turns any
 * exception into a fallback result instead of throwing.
 */
package com.valvobex.wallpaper.ui.diy.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getVideoRotation(context: Context, uri: Uri): Int {
    return withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.apply {
                setDataSource(context, uri)
            }
            val degreesText =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            // A missing or empty rotation entry gives 0. Non-numeric text makes toInt throw, which
            // is caught and also gives 0. The finally block releases the retriever on every path.
            if (!degreesText.isNullOrEmpty()) {
                degreesText.toInt()
            } else {
                0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        } finally {
            retriever.release()
        }
    }
}

private suspend fun Bitmap.saveToFile(outPath: String): Boolean {
    return withContext(Dispatchers.IO) {
        try {
            val file = File(outPath)
            var bitmapSaved: Boolean
            // PNG is lossless, so the quality value 100 has no effect. use() closes the stream,
            // and false comes back if compress fails or the file cannot be opened.
            file.outputStream().use { out ->
                bitmapSaved = compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            bitmapSaved
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
