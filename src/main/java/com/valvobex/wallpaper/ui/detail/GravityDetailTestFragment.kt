package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.ui.detail.child.DetailChildFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.jbox2d.BoxElements

/** Child of the default detail screens (WallpaperDetailTestActivity, WallpaperDetailNewActivity) for a gravity wallpaper. */
class GravityDetailTestFragment : DetailChildFragment() {

    /** The falling elements; setting them starts the gravity renderer's load. */
    var boxElements: BoxElements? = null
        set(value) {
            field = value
            if (value != null) binding.boxRenderer.setBoxElements(value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Kind slots read by GravityDetailLoadCallback and GravityDetailStateCallback.
        binding.fillSlots(d = binding.boxRenderer, g = binding.imageView, h = binding.loadingBar, i = binding.mysteryView)
        binding.boxRenderer.visibility = View.VISIBLE
        binding.boxRenderer.setOnClickListener(GravityDetailClickListener(this, 0))
        return root
    }

    /** Starts the gravity renderer over the preview image (GravityDetailLoadCallback kind 0). */
    override fun showWallpaper(wallpaper: Wallpaper) = GravityDetailLoadCallback(this, 0).invoke(wallpaper)

    override fun mysteryAction(kind: Int): (Any?) -> Any? = GravityDetailLoadCallback(this, kind)
}
