/*
 * Reacts to Glide load results for three fragment kinds, chosen by type: 0 chat, 1 theme preview,
 * and any other value for the wallpaper screen. For chat and wallpaper, success and failure do the
 * same work: they hide the progress views, set imageLoaded so click handlers stop ignoring taps,
 * and show the home screen overlay. The wallpaper branch also picks the overlay drawable from
 * screenMode. The theme branch acts only on success. Both callbacks return false, so Glide still
 * applies its own result or error handling to the target.
 */
package com.valvobex.wallpaper.icon.fragment

import androidx.core.view.isVisible
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valvobex.wallpaper.R
import app.util4.AppUtils

/**
 * Glide load listener for the chat, theme preview and wallpaper fragments.
 */
class GlideLoadListener(
    private val fragment: Fragment,
    private val type: Int
) : RequestListener<Drawable> {

    private fun ignoreFailure(e: GlideException?, target: Target<Drawable>?) {}

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (type) {
            TYPE_CHAT -> {
                val f = fragment as ChatWallpaperFragment
                // The chat UI is released on failure as well, so the screen never stays stuck on
                // the loading spinner.
                AppUtils.setGone(f.binding.process)
                AppUtils.setGone(f.binding.loadingLayout)
                f.imageLoaded = true
                AppUtils.setVisible(f.binding.homescreenOn)
            }
            TYPE_THEME -> {
            }
            else -> {
                val f = fragment as WallpaperscreenFragment
                AppUtils.setGone(f.binding.process)
                AppUtils.setGone(f.binding.loadingLayout)
                f.imageLoaded = true
                AppUtils.setVisible(f.binding.homescreenOn)
                // screenMode 0 uses ic_default_placeholder; any other mode, for example 1, uses
                // default_placeholder.
                if (f.screenMode == 0) {
                    f.binding.homescreenOn.setImageResource(R.drawable.ic_default_placeholder)
                } else {
                    f.binding.homescreenOn.setImageResource(R.drawable.default_placeholder)
                }
            }
        }
        // Returning false lets Glide carry on with its default handling, such as setting an error
        // drawable on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when (type) {
            TYPE_CHAT -> {
                val f = fragment as ChatWallpaperFragment
                AppUtils.setGone(f.binding.process)
                AppUtils.setGone(f.binding.loadingLayout)
                f.imageLoaded = true
                AppUtils.setVisible(f.binding.homescreenOn)
            }
            TYPE_THEME -> {
                val f = fragment as TpThemePreviewFragment
                try {
                    // The placeholder is shown only while the fragment is added, not detached and
                    // not being removed, because the callback may arrive after the view is gone.
                    if (f.isAdded && !f.isDetached && !f.isRemoving) {
                        // Any exception thrown while reading the binding here is swallowed by the
                        // catch below, so a late callback cannot crash the app.
                        f.requireBinding()
                        f.requireBinding().frWallpaperPlaceholder.isVisible = true
                    }
                } catch (e: Exception) {
                }
            }
            else -> {
                val f = fragment as WallpaperscreenFragment
                AppUtils.setGone(f.binding.process)
                AppUtils.setGone(f.binding.loadingLayout)
                f.imageLoaded = true
                AppUtils.setVisible(f.binding.homescreenOn)
                if (f.screenMode == 0) {
                    f.binding.homescreenOn.setImageResource(R.drawable.ic_default_placeholder)
                } else {
                    f.binding.homescreenOn.setImageResource(R.drawable.default_placeholder)
                }
            }
        }
        return false
    }

    companion object {
        private const val TYPE_CHAT = 0
        private const val TYPE_THEME = 1
    }
}
