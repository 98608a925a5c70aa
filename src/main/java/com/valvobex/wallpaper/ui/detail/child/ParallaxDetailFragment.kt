/*
 * Shows a parallax wallpaper through the preview surface of the shared detail child layout, where
 * a tap requests an apply. Wallpaper binding and the unlock steps go to
 * ParallaxDetailWallpaperBinder, chosen by kind.
 */
package com.valvobex.wallpaper.ui.detail.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper
import com.kk.parallax3d.model.ParallaxImage

/** Child of the subscribers' detail screen (WallpaperDetailActivity) for a parallax wallpaper. */
class ParallaxDetailFragment : DetailChildFragment() {

    /** The 4D layers; setting them starts the preview surface's decode. */
    var parallaxImage: ParallaxImage? = null
        set(value) {
            field = value
            // Reads binding, so set this only after onCreateView. Assigning null keeps whatever
            // image the surface already has.
            if (value != null) binding.previewView.setParallaxImage(value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must come first: it inflates binding, which the lines below use.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding.previewView.visibility = View.VISIBLE
        binding.previewView.setOnClickListener { detailViewModel.requestApply() }
        return root
    }

    override fun showWallpaper(wallpaper: Wallpaper) =
        ParallaxDetailWallpaperBinder(this, ParallaxDetailWallpaperBinder.ACTION_BIND_WALLPAPER).invoke(wallpaper)

    /**
     * Always non-null, so the base fragment's cover fallbacks never run for this screen.
     */
    override fun mysteryAction(kind: Int): (Any?) -> Any? = ParallaxDetailWallpaperBinder(this, kind)
}
