/*
 * Routes values observed by ParallaxDetailTestFragment through one class whose caseIndex picks the
 * branch: 0 takes a Wallpaper, 1 takes an Int progress, and any other index starts the unlock
 * animation. For a ParallaxWallpaper, case 0 wires three load-state callbacks into the view cast
 * to ParallaxPreviewSurfaceView, loads the image with Glide, stores the parallax image on the
 * fragment and sets the mystery view's visibility. Every callback and the unlock completion is a
 * ParallaxLoadStateAction holding the same fragment, so all branches share its binding and
 * viewModel.
 */
package com.valvobex.wallpaper.ui.detail.child

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import com.valvobex.wallpaper.ui.detail.view.ParallaxPreviewSurfaceView
import contexts.shouldSkipTransition
import transition.DrawableTransition
import views.setInvisible
import views.setVisible

/**
 * Observer callbacks of [ParallaxDetailTestFragment]; [caseIndex] selects which one this instance serves.
 */
class ParallaxDetailWallpaperHandler(
    private val fragment: ParallaxDetailTestFragment,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast throws ClassCastException for a value that is not a Wallpaper; a
                // Wallpaper of another subtype passes the cast and is then ignored by the check
                // below.
                val wallpaper = value as Wallpaper
                if (wallpaper is ParallaxWallpaper) {
                    // Indexes 1, 2 and 3 become load start, end and error in
                    // ParallaxLoadStateAction: start shows the ImageView and ProgressBar views,
                    // end and error hide them.
                    val binding = fragment.binding
                    (binding.f as ParallaxPreviewSurfaceView).onParallaxLoadStart = ParallaxLoadStateAction(fragment, 1)
                    (binding.f as ParallaxPreviewSurfaceView).onParallaxLoadEnd = ParallaxLoadStateAction(fragment, 2)
                    (binding.f as ParallaxPreviewSurfaceView).onParallaxLoadError = ParallaxLoadStateAction(fragment, 3)
                    val context = fragment.requireContext()
                    // When shouldSkipTransition is true the image appears without a cross-fade and
                    // bypasses Glide's memory cache.
                    val isEnableA11y = context.shouldSkipTransition()
                    val imageTransition =
                        if (isEnableA11y) DrawableTransition.withNoTransition() else DrawableTransition.withCrossFade()
                    Glide.with(binding.g as ImageView)
                        .load(wallpaper.imageUrl)
                        .placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                        .transition(imageTransition)
                        .skipMemoryCache(isEnableA11y)
                        .into(binding.g as ImageView)
                    fragment.parallaxImage = wallpaper.parallaxImage
                    if (wallpaper.hasMysteryAndUnlock) {
                        (binding.i as MysteryWallpaperView).setVisible()
                    } else {
                        (binding.i as MysteryWallpaperView).setInvisible()
                    }
                }
            }
            1 -> {
                val intValue = value as Int
                (fragment.binding.i as MysteryWallpaperView).updateProgress(intValue)
            }
            else -> {
                // Completion runs ParallaxLoadStateAction index 4, which falls into its else
                // branch.
                MysteryWallpaperView.startUnlockAnimation(
                    fragment.binding.i as MysteryWallpaperView,
                    ParallaxLoadStateAction(fragment, 4)
                )
            }
        }
    }
}
