package com.valvobex.wallpaper.ui.detail.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper
import com.kk.parallax3d.model.ParallaxImage

/** Child of the default detail screens (WallpaperDetailTestActivity, WallpaperDetailNewActivity) for a parallax wallpaper. */
class ParallaxDetailTestFragment : DetailChildFragment() {

    /** The 4D layers; setting them starts the preview surface's decode. */
    var parallaxImage: ParallaxImage? = null
        set(value) {
            field = value
            if (value != null) binding.previewView.setParallaxImage(value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Kind slots read by ParallaxDetailWallpaperHandler and ParallaxLoadStateAction.
        binding.fillSlots(f = binding.previewView, g = binding.imageView, h = binding.loadingBar, i = binding.mysteryView)
        binding.previewView.visibility = View.VISIBLE
        binding.previewView.setOnClickListener(ParallaxDetailClickListener(this, 0))
        return root
    }

    /** Starts the 4D preview over the preview image (ParallaxDetailWallpaperHandler kind 0). */
    override fun showWallpaper(wallpaper: Wallpaper) = ParallaxDetailWallpaperHandler(this, 0).invoke(wallpaper)

    override fun mysteryAction(kind: Int): (Any?) -> Any? = ParallaxDetailWallpaperHandler(this, kind)
}
