package com.valvobex.wallpaper.widget.utils

import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetSize
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object GifUtils {
    /**
     * Glide's get() blocks, so this must run off the main thread. Only applyGifFrame is switched to
     * Main.
     */
    suspend fun setFrame(view: ImageView?, progressBar: ProgressBar?, path: String?, size: WidgetSize) {
        if (view == null) return
        val tag = view.getTag(R.id.tag_gif_path)
        // Only load when the view is still bound to this path
        if (tag == null || path != tag) return

        val context = view.context
        val widgetDimensions = WidgetManager.getWidgetDimensions(size)
        var file: File? = null

        try {
            // On failure file stays null and applyGifFrame still receives it.
            file = Glide.with(context).download(path)
                .submit(widgetDimensions.first, widgetDimensions.second).get()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        withContext(Dispatchers.Main) {
            applyGifFrame(progressBar, file, path, view)
        }
    }
}
