/*
 * Receives the full bitmap from a Glide load and hands it to the fragment to save to the gallery.
 * On success the save runs in the fragment's lifecycleScope on the main dispatcher; on failure the
 * save button is enabled again and the fragment is told the save failed.
 */
package com.valvobex.wallpaper.icon.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Image target that saves the loaded bitmap to the gallery.
 */
class ChatWallpaperImageTarget(
    private val fragment: ChatWallpaperFragment
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val f = fragment
        // Tying the coroutine to lifecycleScope cancels the save if the fragment's lifecycle is
        // destroyed before it runs.
        f.lifecycleScope.launch(Dispatchers.Main) {
            f.saveBitmapToGallery(bitmap)
        }
    }

    override fun onLoadFailed(drawable: Drawable?) {
        val f = fragment
        f.binding.saveButton.isEnabled = true
        f.onSaveFailed()
    }

    /**
     * The bitmap is not kept here, so there is nothing to release when Glide clears the target.
     */
    override fun onLoadCleared(drawable: Drawable?) { }
}
