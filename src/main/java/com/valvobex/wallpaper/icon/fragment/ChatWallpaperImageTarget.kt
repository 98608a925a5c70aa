package com.valvobex.wallpaper.icon.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Image target that saves the loaded bitmap to the gallery.
 */
class ChatWallpaperImageTarget(
    private val fragment: ChatWallpaperFragment
) : Q1.b_2() {

    /**
     * The bitmap is saved on the main dispatcher in the fragment's lifecycle scope, so saving
     * stops if that lifecycle ends.
     */
    override fun f(any: Any, transition: R1.c_2?) {
        val bitmap = any as Bitmap
        val f = fragment
        f.lifecycleScope.launch(Dispatchers.Main) {
            f.saveBitmapToGallery(bitmap)
        }
    }

    /**
     * On a failed load the save button is enabled again and the failure is reported.
     */
    override fun h(drawable: Drawable?) {
        val f = fragment
        f.binding.saveButton.isEnabled = true
        f.onSaveFailed()
    }

    override fun e(drawable: Drawable?) { }
}
