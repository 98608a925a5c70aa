/*
 * One-argument callback that applies a value to an AnimDetailFragment according to its action
 * code. The actions bind an animated wallpaper, pass unlock progress to the mystery view, or start
 * the unlock animation. Binding shows the loading bar and starts loading the Lottie animation from
 * the wallpaper's zip URL while Glide loads the static preview. The unlock action gives the
 * mystery view an AnimDetailMysteryAction that removes the view and reports the unlock.
 */
package com.valvobex.wallpaper.ui.detail.child

import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import contexts.shouldSkipTransition
import transition.DrawableTransition
import views.setInvisible
import views.setVisible

class AnimDetailWallpaperBinder(
    private val fragment: AnimDetailFragment,
    private val action: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            ACTION_BIND_WALLPAPER -> {
                // A null value throws NullPointerException, while a wallpaper of another subtype
                // makes the call return without touching any view.
                val anim = (value as Wallpaper?)!! as? AnimWallpaper ?: return
                val binding = fragment.binding
                binding.loadingBar.setVisible()
                binding.animationView.setAnimationFromUrl(anim.animImage.wallpaperZip)
                val context = fragment.requireContext()
                // When transitions are skipped, the cross-fade is dropped and the memory cache is
                // bypassed as well.
                val skipTransition = context.shouldSkipTransition()
                val transition =
                    if (skipTransition) DrawableTransition.withNoTransition()
                    else DrawableTransition.withCrossFade()
                Glide.with(context)
                    .load(anim.imageUrl)
                    .placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                    .transition(transition)
                    .skipMemoryCache(skipTransition)
                    .into(binding.imageView)
                // The mystery view is shown only for wallpapers with a mystery to unlock;
                // otherwise it stays invisible but keeps its layout space.
                if (anim.hasMysteryAndUnlock) {
                    binding.mysteryView.setVisible()
                } else {
                    binding.mysteryView.setInvisible()
                }
            }

            // The value must be an Int, or the cast throws ClassCastException.
            ACTION_UPDATE_PROGRESS -> fragment.binding.mysteryView.updateProgress(value as Int)

            ACTION_ON_UNLOCK -> fragment.binding.mysteryView.playUnlockAnimation(
                AnimDetailMysteryAction(fragment, AnimDetailMysteryAction.ACTION_ON_MYSTERY_CLOSED)
            )
        }
    }

    companion object {
        const val ACTION_BIND_WALLPAPER = 0
        const val ACTION_UPDATE_PROGRESS = 1
        const val ACTION_ON_UNLOCK = 2
    }
}
