/*
 * Routes a wallpaper load, mystery state updates and the mystery fade-out for
 * GravityDetailTestFragment, chosen by kind. Kind 0 takes a Wallpaper and wires the box renderer
 * to GravityDetailStateCallback kinds 1 to 3. It then loads the image with Glide and hands the
 * gravity image to boxElements. Kind 1 forwards an Int state to the mystery view. Any other kind
 * fades the mystery view out and then runs state kind 4, which removes the view and tells the view
 * model.
 */
package com.valvobex.wallpaper.ui.detail

import transition.DrawableTransition
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valvobex.jbox2d.BoxRendererView
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.toBoxElements
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import contexts.shouldSkipTransition
import views.setInvisible
import views.setVisible

class GravityDetailLoadCallback(
    val nest: GravityDetailTestFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                with(nest) {
                    ((p1 as Wallpaper) as? GravityWallpaper)?.let {
                        val renderer = binding.d as BoxRendererView
                        renderer.onLoadStart = GravityDetailStateCallback(this, 1)
                        renderer.onLoadEnd = GravityDetailStateCallback(this, 2)
                        renderer.onLoadError = GravityDetailStateCallback(this, 3)
                        val context = requireContext()
                        val isInPowerSaveMode = context.shouldSkipTransition()
                        // Skip the cross-fade while the device saves power
                        val transition =
                            if (isInPowerSaveMode) DrawableTransition.withNoTransition() else DrawableTransition.withCrossFade()
                        // In power-save mode the memory cache is skipped as well as the
                        // cross-fade.
                        Glide.with(nest).load(it.imageUrl)
                            .placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                            .transition(transition).skipMemoryCache(isInPowerSaveMode)
                            .into(binding.g as ImageView)
                        boxElements = it.gravityImage.toBoxElements()
                        // setInvisible keeps the mystery view's layout space, unlike the setGone
                        // used after the fade-out.
                        if (it.hasMysteryAndUnlock) {
                            (binding.i as MysteryWallpaperView).setVisible()
                        } else {
                            (binding.i as MysteryWallpaperView).setInvisible()
                        }
                    }
                }
            }
            1 -> {
                with(nest) {
                    (binding.i as MysteryWallpaperView).updateState(p1 as Int)
                }
            }
            else -> {
                (nest.binding.i as MysteryWallpaperView).fadeOut(
                    GravityDetailStateCallback(
                        nest,
                        4
                    )
                )
            }
        }
    }
}
