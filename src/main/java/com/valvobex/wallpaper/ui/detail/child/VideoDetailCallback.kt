/*
 * Dispatches on type against the fragment's binding views. Type 0 loads a video wallpaper's still
 * image into binding.f with Glide, attaches the player, image and progress views to
 * liveWpController, starts playback of the video URL and shows or hides the mystery cover in
 * binding.h. Type 1 passes an Int state on to that cover. Any other type fades the cover out and
 * then runs ThunkFunction(fragment, 1). Every path returns Unit.
 */
package com.valvobex.wallpaper.ui.detail.child

import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.compose.ui.widgets.ThunkFunction
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import util.ViewBindings
import transition.DrawableTransition
import app.util4.AppUtils

// type selects the handler: 0 = wallpaper loaded, 1 = mystery state changed, else = mystery unlocked
class VideoDetailCallback(
    @JvmField val fragment: VideoDetailTestFragment,
    @JvmField val type: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when (type) {
            0 -> {
                // A null argument fails at the !! and a non-Wallpaper one fails the cast; a
                // Wallpaper that is not a VideoWallpaper passes both and then does nothing.
                val wallpaper = (o as Wallpaper?)!!
                val videoWallpaper = wallpaper as? VideoWallpaper
                if (videoWallpaper != null) {
                    val context = fragment.requireContext()
                    // On low-memory devices the image skips the crossfade and is not kept in
                    // Glide's memory cache.
                    val lowEnd = ViewBindings.isLowMemoryDevice(context)
                    val transition = if (lowEnd) {
                        DrawableTransition.withNoTransition()
                    } else {
                        DrawableTransition.withCrossFade()
                    }
                    val request = Glide.with(context)
                        .load(videoWallpaper.imageUrl).placeholder(2131100670).transition(transition).skipMemoryCache(lowEnd)
                    request.into(fragment.binding.f as ImageView)
                    val videoUrl = videoWallpaper.videoUrl
                    // The ImageView that receives the still image is the same view handed to the
                    // controller.
                    fragment.liveWpController.attachViews(
                        fragment.binding.i as StyledPlayerView,
                        fragment.binding.f as ImageView,
                        fragment.binding.g as ProgressBar,
                    )
                    fragment.liveWpController.play(videoUrl)
                    // The cover is shown only for wallpapers with hasMysteryAndUnlock set.
                    if (videoWallpaper.hasMysteryAndUnlock) {
                        AppUtils.setVisible(fragment.binding.h as MysteryWallpaperView)
                    } else {
                        AppUtils.setInvisible(fragment.binding.h as MysteryWallpaperView)
                    }
                }
            }

            1 -> {
                // Throws if the argument is not an Int.
                val state = o as Int
                (fragment.binding.h as MysteryWallpaperView).updateState(state)
            }

            else -> {
                // The cast only checks the argument's type, and its value is unused.
                o as Unit
                MysteryWallpaperView.fadeOut(
                    fragment.binding.h as MysteryWallpaperView,
                    ThunkFunction(fragment, 1)
                )
            }
        }
        return Unit
    }
}
