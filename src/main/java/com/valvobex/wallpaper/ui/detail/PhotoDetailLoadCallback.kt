/*
 * Drives PhotoDetailTestFragment's wallpaper preview by kind. Kind 0 loads a Wallpaper's image
 * with Glide and shows or hides the mystery view. Kind 1 forwards an Int state to that view. Any
 * other kind fades the view out and then runs PhotoDetailStateCallback kind 1, which removes it
 * and notifies the view model.
 */
package com.valvobex.wallpaper.ui.detail

import transition.DrawableTransition
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import contexts.shouldSkipTransition
import views.setInvisible
import views.setVisible

class PhotoDetailLoadCallback(
    val nest: PhotoDetailTestFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                with(nest) {
                    // p1 must be a non-null Wallpaper or the cast throws, and there is no subtype
                    // check.
                    with(p1 as Wallpaper) {
                        val context = requireContext()
                        val isInPowerSaveMode = context.shouldSkipTransition()
                        // Skip the cross-fade while the device saves power
                        val transition =
                            if (isInPowerSaveMode) DrawableTransition.withNoTransition() else DrawableTransition.withCrossFade()
                        // Glide is bound to the context here, and power-save mode also skips the
                        // memory cache.
                        Glide.with(context).load(p1.imageUrl).placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                            .transition(transition).skipMemoryCache(isInPowerSaveMode)
                            .into(binding.imageView as ImageView)
                        // setInvisible keeps the view's layout space.
                        if (p1.hasMysteryAndUnlock) {
                            (binding.mysteryView as MysteryWallpaperView).setVisible()
                        } else {
                            (binding.mysteryView as MysteryWallpaperView).setInvisible()
                        }
                    }
                }
            }
            1 -> {
                with(nest) {
                    (binding.mysteryView as MysteryWallpaperView).updateState(p1 as Int)
                }
            }
            else -> {
                (nest.binding.mysteryView as MysteryWallpaperView).fadeOut(
                    PhotoDetailStateCallback(
                        nest,
                        1
                    )
                )
            }
        }
    }
}
