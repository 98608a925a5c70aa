/*
 * One-argument callback that applies a value to a GravityDetailFragment according to its action
 * code. Binding a gravity wallpaper wires the box renderer's load start, end and error hooks to
 * GravityDetailAction instances. It then loads the static preview with Glide, gives the fragment
 * the box elements built from the wallpaper's gravity image, and sets the mystery view's
 * visibility. The other two actions forward unlock progress to the mystery view or start its
 * unlock animation with a callback that removes the view and reports the unlock.
 */
package com.valvobex.wallpaper.ui.detail.child

import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.toBoxElements
import contexts.shouldSkipTransition
import transition.DrawableTransition
import views.setInvisible
import views.setVisible

class GravityDetailWallpaperBinder(
    private val fragment: GravityDetailFragment,
    private val action: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            ACTION_BIND_WALLPAPER -> {
                // A null value throws NullPointerException, while any non-gravity wallpaper
                // returns early and leaves hooks, image and elements unchanged.
                val gravity = (value as Wallpaper?)!! as? GravityWallpaper ?: return
                val binding = fragment.binding
                // Each bind replaces the renderer's previous hooks with fresh action instances for
                // the same fragment.
                with(binding.boxRenderer) {
                    onLoadStart = GravityDetailAction(fragment, GravityDetailAction.ACTION_ON_LOAD_START)
                    onLoadEnd = GravityDetailAction(fragment, GravityDetailAction.ACTION_ON_LOAD_END)
                    onLoadError = GravityDetailAction(fragment, GravityDetailAction.ACTION_ON_LOAD_ERROR)
                }
                val context = fragment.requireContext()
                // Skipping transitions also makes Glide bypass its memory cache for this request.
                val skipTransition = context.shouldSkipTransition()
                val transition =
                    if (skipTransition) DrawableTransition.withNoTransition()
                    else DrawableTransition.withCrossFade()
                // The request is tied to the fragment's lifecycle.
                Glide.with(fragment)
                    .load(gravity.imageUrl)
                    .placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                    .transition(transition)
                    .skipMemoryCache(skipTransition)
                    .into(binding.imageView)
                fragment.boxElements = gravity.gravityImage.toBoxElements()
                // The mystery view is shown only when the wallpaper has a mystery to unlock, and
                // is otherwise invisible but still laid out.
                if (gravity.hasMysteryAndUnlock) {
                    binding.mysteryView.setVisible()
                } else {
                    binding.mysteryView.setInvisible()
                }
            }

            // The value must be an Int, or the cast throws ClassCastException.
            ACTION_UPDATE_PROGRESS -> fragment.binding.mysteryView.updateProgress(value as Int)

            ACTION_ON_UNLOCK -> fragment.binding.mysteryView.playUnlockAnimation(
                GravityDetailAction(fragment, GravityDetailAction.ACTION_ON_MYSTERY_CLOSED)
            )
        }
    }

    companion object {
        const val ACTION_BIND_WALLPAPER = 0
        const val ACTION_UPDATE_PROGRESS = 1
        const val ACTION_ON_UNLOCK = 2
    }
}
