/*
 * Shows a gravity wallpaper through the box renderer of the shared detail child layout, where a
 * tap requests an apply. Wallpaper binding and the unlock steps go to
 * GravityDetailWallpaperBinder, chosen by kind.
 */
package com.valvobex.wallpaper.ui.detail.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.jbox2d.BoxElements

/** Child of the subscribers' detail screen (WallpaperDetailActivity) for a gravity wallpaper. */
class GravityDetailFragment : DetailChildFragment() {

    /** The falling elements; setting them starts the gravity renderer's load. */
    var boxElements: BoxElements? = null
        set(value) {
            field = value
            // Reads binding, so set this only after onCreateView. A null value leaves the
            // renderer's current elements in place.
            if (value != null) binding.boxRenderer.setBoxElements(value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding.boxRenderer.visibility = View.VISIBLE
        binding.boxRenderer.setOnClickListener { detailViewModel.requestApply() }
        return root
    }

    override fun showWallpaper(wallpaper: Wallpaper) =
        GravityDetailWallpaperBinder(this, GravityDetailWallpaperBinder.ACTION_BIND_WALLPAPER).invoke(wallpaper)

    /**
     * Always non-null, so kinds 1 and 2 skip the base fragment's own cover handling.
     */
    override fun mysteryAction(kind: Int): (Any?) -> Any? = GravityDetailWallpaperBinder(this, kind)
}
