/*
 * One observer class serves three streams of the detail fragment, chosen by its type code. For an
 * animated wallpaper it shows the spinner, starts the Lottie download from the zip URL, loads a
 * still preview with Glide and shows or hides the mystery overlay. Progress values are passed to
 * that overlay. An unlock event starts the overlay's reveal, handing it AnimDetailAction type 1,
 * which hides the overlay and tells the view model.
 */
package com.valvobex.wallpaper.ui.detail

import android.widget.ImageView
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import contexts.shouldSkipTransition
import transition.DrawableTransition
import views.setInvisible
import views.setVisible

// type 0 observes the wallpaper, 1 the mystery progress, anything else the unlock event
internal class AnimDetailObserver(
    private val fragment: AnimDetailTestFragment,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val wallpaper = p1 as Wallpaper
                // Any other Wallpaper subtype is ignored entirely, while the cast on the previous
                // line still throws if the value is not a Wallpaper at all.
                if (wallpaper is AnimWallpaper) {
                    // 加载进度控制
                    (fragment.binding.g as ProgressBar).setVisible()
                    (fragment.binding.h as LottieAnimationView).setAnimationFromUrl(wallpaper.animImage.wallpaperZip)

                    // 预览图控制
                    val context = fragment.requireContext()
                    // When transitions are skipped, Glide also bypasses its memory cache and the
                    // preview appears without a cross-fade; otherwise it fades in and the cache is
                    // used.
                    val skipTransition = context.shouldSkipTransition()
                    val finalTransition = if (skipTransition) {
                        DrawableTransition.withNoTransition()
                    } else {
                        DrawableTransition.withCrossFade()
                    }
                    // The preview goes into binding f while the animation loads into h, so the
                    // still image is shown until the composition arrives.
                    com.bumptech.glide.Glide.with(context).load(wallpaper.imageUrl)
                        .placeholder(2131100670)
                        .transition(finalTransition)
                        .skipMemoryCache(skipTransition)
                        .into(fragment.binding.f as ImageView)

                    // mystery view
                    if (wallpaper.hasMysteryAndUnlock) {
                        (fragment.binding.i as MysteryWallpaperView).setVisible()
                    } else {
                        (fragment.binding.i as MysteryWallpaperView).setInvisible()
                    }
                }
            }

            // The progress value is passed through unchanged; its range is whatever the view model
            // emits.
            1 -> {
                val progress = p1 as Int
                (fragment.binding.i as MysteryWallpaperView).updateProgress(progress)
            }

            else -> {
                // The unlock stream carries Unit, and the cast only checks that.
                p1 as Unit
                (fragment.binding.i as MysteryWallpaperView).reveal(AnimDetailAction(fragment, 1))
            }
        }
    }
}
