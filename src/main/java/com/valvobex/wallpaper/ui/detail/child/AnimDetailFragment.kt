/*
 * Plays an anim wallpaper's Lottie view in the shared detail child layout; wallpaper binding and
 * the unlock steps both go to AnimDetailWallpaperBinder, chosen by kind.
 */
package com.valvobex.wallpaper.ui.detail.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper

/** Child of the subscribers' detail screen (WallpaperDetailActivity) for a anim wallpaper. */
class AnimDetailFragment : DetailChildFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs first because it inflates binding, which the next lines read.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding.animationView.visibility = View.VISIBLE
        binding.animationView.addLottieOnCompositionLoadedListener(AnimDetailLoadCallback(this))
        binding.animationView.setOnClickListener { detailViewModel.requestApply() }
        return root
    }

    override fun showWallpaper(wallpaper: Wallpaper) =
        AnimDetailWallpaperBinder(this, AnimDetailWallpaperBinder.ACTION_BIND_WALLPAPER).invoke(wallpaper)

    /**
     * Never null, so the base fragment's own fallbacks for unlock progress and reveal are not used
     * here.
     */
    override fun mysteryAction(kind: Int): (Any?) -> Any? = AnimDetailWallpaperBinder(this, kind)
}
