/*
 * Checks a picked video before preview and, if it passes, hands it to DiyPreviewActivity. Within
 * the activity's lifecycleScope it resolves the Uri to a file path and rejects unsupported
 * extensions, or files over 20 MB, with a toast. It then packs the path and Uri into a
 * DiyVideoWallpaper and passes it, along with the source and mode, through TransientStore before
 * launching previewLauncher.
 */
package com.valvobex.wallpaper.ui.diy.action

import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.util.TransientStore
import app.util3.AppUtils
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver
import kotlinx.coroutines.launch
import java.io.File

fun DiyActionActivity.goVideoPreviewActivity(uri: Uri) {
    lifecycleScope.launch {
        // A null path becomes an empty string rather than ending the coroutine here.
        val videoPath = VideoBitmapSaver.getVideoPath(appContext, uri).orEmpty()
        // Only supported extensions up to 20 MB are accepted
        try {
            val videoFile = File(videoPath)
            // The extension is the text after the last dot, e.g. "clip.mp4" gives "mp4"; a name
            // with no dot makes lastIndexOf return -1, so the whole name is compared.
            val extension = AppUtils.getFileNameOrDefault(videoPath, "").let {
                if (it.isNotEmpty()) it.substring(it.lastIndexOf(".") + 1) else ""
            }
            if (extension !in VideoBitmapSaver.allowedExtensions) {
                AppHelpers.toast(this@goVideoPreviewActivity, R.string.invalid_video)
                return@launch
            }
            // 20971520 is 20 × 1024 × 1024 bytes, matching the 20 in the message; File.length()
            // returns 0 for a missing file, so such a file passes this check.
            if (videoFile.length() > 20971520L) {
                val message = getString(R.string.video_check_message, 20)
                AppHelpers.toast(this@goVideoPreviewActivity, message)
                return@launch
            }
        } catch (e: Exception) {
            e.printStackTrace()
            com.bumptech.glide.AppHelpers.toast(this@goVideoPreviewActivity, R.string.phr_wp_err)
            return@launch
        }
        // videoUrl holds the resolved file as a file URI, while contentUri keeps the picker's
        // original Uri.
        val diyWallpaper = DiyVideoWallpaper().apply {
            videoUrl = File(videoPath).toUri().toString()
            contentUri = uri.toString()
        }
        val intent = Intent(this@goVideoPreviewActivity, DiyPreviewActivity::class.java)
        // The preview screen reads its arguments from the transient store
        TransientStore.put(source, "source")
        // Type 2 marks the video case, matching the list entry that led here.
        TransientStore.put(2, "diy_type")
        TransientStore.put(diyWallpaper, "diy_wallpaper")
        TransientStore.put(0, "diy_preview_mode")
        previewLauncher.launchSafely(intent)
    }
}
