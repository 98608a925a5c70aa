package com.valvobex.wallpaper.ui.detail.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper

/** Child of the default detail screens (WallpaperDetailTestActivity, WallpaperDetailNewActivity) for a video wallpaper. */
class VideoDetailTestFragment : DetailChildFragment() {

    /** Plays the clip in the player view; released with the view. */
    lateinit var liveWpController: LiveWpController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Kind slots read by VideoDetailCallback.
        binding.fillSlots(f = binding.imageView, g = binding.loadingBar, h = binding.mysteryView, i = binding.playerView)
        liveWpController = LiveWpController(viewLifecycleOwner)
        binding.playerView.setOnClickListener(VideoDetailClickListener(this, 0))
        return root
    }

    /** Plays the clip over the preview image (VideoDetailCallback kind 0). */
    override fun showWallpaper(wallpaper: Wallpaper) {
        VideoDetailCallback(this, 0).invoke(wallpaper)
    }

    override fun mysteryAction(kind: Int): (Any?) -> Any? = VideoDetailCallback(this, kind)
}
