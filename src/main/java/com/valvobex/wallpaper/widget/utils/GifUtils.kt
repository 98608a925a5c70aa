package com.valvobex.wallpaper.widget.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.valvobex.wallpaper.R
import java.io.File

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
