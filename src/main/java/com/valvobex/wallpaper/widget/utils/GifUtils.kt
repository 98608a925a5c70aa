package com.valvobex.wallpaper.widget.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.valvobex.wallpaper.R
import java.io.File
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows one random frame of the GIF as a still image. A null file only hides the loader.
 */
fun applyGifFrame(loading: ProgressBar?, gifFile: File?, url: String?, imageView: ImageView) {
    loading?.visibility = View.GONE
    gifFile?.let {
        try {
            // Only show the frame if the view still belongs to this url
            if (url == imageView.getTag(R.id.image_grid_loading)) {
                val gifDrawable = GifFrames(it)
                val totalFrameCount = gifDrawable.frameCount
                // A GIF reporting zero frames makes random() throw, caught below.
                val randomFrameIndex = (0 until totalFrameCount).random()
                val randomFrameBitmap: Bitmap = gifDrawable.frameAt(randomFrameIndex)
                imageView.setImageBitmap(randomFrameBitmap)
            }

        } catch (e: Exception) {
            // An unreadable GIF leaves the image unchanged
        } finally {
            loading?.visibility = View.GONE
        }
    }
}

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
