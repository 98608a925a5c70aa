package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.ui.detail.child.DetailChildFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper

/** Child of the default detail screens (WallpaperDetailTestActivity, WallpaperDetailNewActivity) for a anim wallpaper. */
class AnimDetailTestFragment : DetailChildFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Kind slots read by AnimDetailObserver and the Lottie listeners.
        binding.fillSlots(f = binding.imageView, g = binding.loadingBar, h = binding.animationView, i = binding.mysteryView)
        binding.animationView.visibility = View.VISIBLE
        binding.animationView.addLottieOnCompositionLoadedListener(AnimDetailLoadListener(this))
        binding.animationView.setFailureListener(AnimDetailErrorListener(this))
        binding.animationView.setOnClickListener { AnimDetailAction(this, 0).invoke() }
        return root
    }

    /** Plays the animation over the preview image (AnimDetailObserver kind 0). */
    override fun showWallpaper(wallpaper: Wallpaper) = AnimDetailObserver(this, 0).invoke(wallpaper)

    override fun mysteryAction(kind: Int): (Any?) -> Any? = AnimDetailObserver(this, kind)
}
