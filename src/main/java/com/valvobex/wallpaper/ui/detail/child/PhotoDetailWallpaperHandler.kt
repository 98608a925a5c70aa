/*
 * Handles values observed by PhotoDetailFragment, branching on caseIndex: 0 loads a Wallpaper's
 * image into the binding's imageView and shows or hides the mystery view, 1 passes an Int to the
 * mystery view as progress, and any other index starts the unlock animation that ends in
 * PhotoDetailStateAction. Unlike the parallax and video handlers, case 0 acts on every Wallpaper
 * without checking its subtype.
 */
package com.valvobex.wallpaper.ui.detail.child

import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import contexts.shouldSkipTransition
import transition.DrawableTransition
import views.setInvisible
import views.setVisible

/**
 * Observer callbacks of [PhotoDetailFragment]; [caseIndex] selects which one this instance serves.
 */
class PhotoDetailWallpaperHandler(
    private val fragment: PhotoDetailFragment,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val wallpaper = value as Wallpaper
                val context = fragment.requireContext()
                // True means no cross-fade and no memory cache for this request; false gives a
                // cross-fade.
                val isEnableA11y = context.shouldSkipTransition()
                val imageTransition =
                    if (isEnableA11y) DrawableTransition.withNoTransition() else DrawableTransition.withCrossFade()
                val binding = fragment.binding
                // Glide is bound to the fragment's context here, not to the target view.
                Glide.with(context)
                    .load(wallpaper.imageUrl)
                    .placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                    .transition(imageTransition)
                    .skipMemoryCache(isEnableA11y)
                    .into(binding.imageView)
                if (wallpaper.hasMysteryAndUnlock) {
                    binding.mysteryView.setVisible()
                } else {
                    binding.mysteryView.setInvisible()
                }
            }
            1 -> {
                // Throws ClassCastException when the observed value is not an Int.
                val intValue = value as Int
                fragment.binding.mysteryView.updateProgress(intValue)
            }
            else -> {
                // Completion is PhotoDetailStateAction index 1, which sets the mystery view gone
                // and then calls onMysteryUnlocked.
                MysteryWallpaperView.startUnlockAnimation(
                    fragment.binding.mysteryView,
                    PhotoDetailStateAction(fragment, 1)
                )
            }
        }
    }
}
