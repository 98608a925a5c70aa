package com.valvobex.wallpaper.ui.detail.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvobex.wallpaper.data.model.Wallpaper

/** Child of the subscribers' detail screen (WallpaperDetailActivity) for a video wallpaper. */
class VideoDetailFragment : DetailChildFragment() {

    /** Plays the clip in the player view; released with the view. */
    lateinit var liveWpController: LiveWpController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        liveWpController = LiveWpController(viewLifecycleOwner)
        binding.playerView.setOnClickListener { detailViewModel.requestApply() }
        return root
    }

    override fun showWallpaper(wallpaper: Wallpaper) = VideoDetailWallpaperHandler(this, 0).invoke(wallpaper)

    override fun mysteryAction(kind: Int): (Any?) -> Any? = VideoDetailWallpaperHandler(this, kind)
}
