/*
 * One-argument callback that applies a value to a ParallaxDetailFragment according to its action
 * code. Binding a parallax wallpaper points the preview view's load start, end and error hooks at
 * ParallaxDetailAction instances. It then loads the static preview with Glide, stores the
 * wallpaper's parallax image on the fragment unchanged, and sets the mystery view's visibility.
 * The other actions forward unlock progress to the mystery view or start its unlock animation with
 * a callback that removes it and reports the unlock.
 */
package com.valvobex.wallpaper.ui.detail.child

import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import contexts.shouldSkipTransition
import transition.DrawableTransition
import views.setInvisible
import views.setVisible

class ParallaxDetailWallpaperBinder(
    private val fragment: ParallaxDetailFragment,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (action) {
            ACTION_BIND_WALLPAPER -> {
                // A null value throws NullPointerException, while any non-parallax wallpaper
                // returns early without changing the fragment.
                val parallax = (value as Wallpaper?)!! as? ParallaxWallpaper ?: return
                val binding = fragment.binding

                binding.previewView.onParallaxLoadStart = ParallaxDetailAction(fragment, ParallaxDetailAction.ACTION_ON_LOAD_START)
                binding.previewView.onParallaxLoadEnd = ParallaxDetailAction(fragment, ParallaxDetailAction.ACTION_ON_LOAD_END)
                binding.previewView.onParallaxLoadError = ParallaxDetailAction(fragment, ParallaxDetailAction.ACTION_ON_LOAD_ERROR)

                val context = fragment.requireContext()
                // Skipping transitions also bypasses Glide's memory cache for this request.
                val skipTransition = context.shouldSkipTransition()
                val transition =
                    if (skipTransition) DrawableTransition.withNoTransition()
                    else DrawableTransition.withCrossFade()
                // Glide.with(view) scopes the request to the lifecycle of the fragment or activity
                // that holds the image view.
                Glide.with(binding.imageView)
                    .load(parallax.imageUrl)
                    .placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                    .transition(transition)
                    .skipMemoryCache(skipTransition)
                    .into(binding.imageView)
                fragment.parallaxImage = parallax.parallaxImage
                // The mystery view appears only for wallpapers with a mystery to unlock; otherwise
                // it is invisible but keeps its space.
                if (parallax.hasMysteryAndUnlock) {
                    binding.mysteryView.setVisible()
                } else {
                    binding.mysteryView.setInvisible()
                }
            }

            // The value must be an Int, or the cast throws ClassCastException.
            ACTION_UPDATE_PROGRESS -> fragment.binding.mysteryView.updateProgress(value as Int)

            ACTION_ON_UNLOCK -> fragment.binding.mysteryView.playUnlockAnimation(
                ParallaxDetailAction(fragment, ParallaxDetailAction.ACTION_ON_MYSTERY_CLOSED)
            )
        }
    }

    companion object {
        const val ACTION_BIND_WALLPAPER = 0
        const val ACTION_UPDATE_PROGRESS = 1
        const val ACTION_ON_UNLOCK = 2
    }
}
