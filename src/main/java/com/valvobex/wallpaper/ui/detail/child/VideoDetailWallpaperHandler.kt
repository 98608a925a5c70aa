/*
 * Handles values observed by VideoDetailFragment, branching on caseIndex: 0 takes a Wallpaper, 1
 * an Int progress, and any other index starts the unlock animation ending in
 * VideoDetailStateAction. For a VideoWallpaper, case 0 loads the still image with Glide, binds the
 * fragment's liveWpController to the player, image and loading views, then loads the video URL and
 * sets the mystery view's visibility. Non-video wallpapers pass the cast but are skipped entirely.
 */
package com.valvobex.wallpaper.ui.detail.child

import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import contexts.shouldSkipTransition
import transition.DrawableTransition
import views.setInvisible
import views.setVisible

/**
 * Observer callbacks of [VideoDetailFragment]; [caseIndex] selects which one this instance serves.
 */
class VideoDetailWallpaperHandler(
    private val fragment: VideoDetailFragment,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val wallpaper = value as Wallpaper
                if (wallpaper is VideoWallpaper) {
                    val context = fragment.requireContext()
                    // When true the still image skips the cross-fade and Glide's memory cache;
                    // otherwise it cross-fades.
                    val isEnableA11y = context.shouldSkipTransition()
                    val imageTransition =
                        if (isEnableA11y) DrawableTransition.withNoTransition() else DrawableTransition.withCrossFade()
                    val binding = fragment.binding
                    Glide.with(context)
                        .load(wallpaper.imageUrl)
                        .placeholder(com.valvobex.wallpaper.R.drawable.preview_place_bg)
                        .transition(imageTransition)
                        .skipMemoryCache(isEnableA11y)
                        .into(binding.imageView)
                    val videoUrl = wallpaper.videoUrl
                    val controller = fragment.liveWpController
                    // The player, image and loading views are bound before loadVideo receives the
                    // URL; both calls read liveWpController from the fragment.
                    controller.bindPlayer(binding.playerView, binding.imageView, binding.loadingBar)
                    fragment.liveWpController.loadVideo(videoUrl)
                    // The mystery view's visibility is set after video loading starts, in the same
                    // call.
                    if (wallpaper.hasMysteryAndUnlock) {
                        binding.mysteryView.setVisible()
                    } else {
                        binding.mysteryView.setInvisible()
                    }
                }
            }
            1 -> {
                val intValue = value as Int
                // Throws ClassCastException when the observed value is not an Int.
                fragment.binding.mysteryView.updateProgress(intValue)
            }
            else -> {
                // The animation's completion sets the mystery view gone and then calls
                // onMysteryUnlocked.
                MysteryWallpaperView.startUnlockAnimation(
                    fragment.binding.mysteryView,
                    VideoDetailStateAction(fragment, 1)
                )
            }
        }
    }
}
