package com.valvobex.wallpaper.ui.detail

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import device.isInPowerSaveMode
import views.setInvisible
import views.setVisible

class PhotoDetailLoadCallback(
    val nest: PhotoDetailTestFragment,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Kind 0 needs a non-null Wallpaper and kind 1 a non-null Int, or the cast throws. Any other
     * kind fades the mystery view out and then runs PhotoDetailStateCallback kind 1.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                with(nest) {
                    with(p1 as Wallpaper) {
                        val context = requireContext()
                        val isInPowerSaveMode = context.isInPowerSaveMode()
                        // Skip the cross-fade while the device saves power
                        val transition =
                            if (isInPowerSaveMode) J1.a_2.e() else J1.a_2.c()
                        // Unlike the gravity screen, every Wallpaper is loaded here, not only a
                        // GravityWallpaper, and Glide is bound to the context rather than the
                        // activity.
                        Glide.with(context).load(p1.imageUrl).t(2131100670)
                            .transition(transition).A(isInPowerSaveMode)
                            .into(binding.imageView as ImageView)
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
