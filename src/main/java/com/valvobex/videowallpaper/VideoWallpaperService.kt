package com.valvobex.videowallpaper

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import render.VideoEngine
import wallpaper.util.WallpaperUtils

/**
 * Video live wallpaper. Plays the video saved in prefs "video_wallpaper_setting"
 * ("video_path", written by WallpaperUtils.saveVideoWallpaperSettings) muted and looped, only while
 * the wallpaper is visible. A newly saved video reaches the running engine through
 * WallpaperUtils.videoRenderer.
 */
class VideoWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoWallpaperEngine()

    inner class VideoWallpaperEngine : Engine() {
        private val videoEngine = VideoEngine()

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            videoEngine.handler = Handler(Looper.getMainLooper())
            videoEngine.createPlayer(this@VideoWallpaperService)
            // The preview engine and the real one may run together; the latest created one gets
            // the settings updates.
            WallpaperUtils.videoRenderer = videoEngine
            savedVideoUri()?.let { videoEngine.setVideo(it) }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            videoEngine.attachSurface(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            videoEngine.setPlaying(visible)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            videoEngine.setPlaying(false)
            videoEngine.detachSurface(holder)
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            if (WallpaperUtils.videoRenderer === videoEngine) {
                WallpaperUtils.videoRenderer = null
            }
            videoEngine.release()
            super.onDestroy()
        }

        private fun savedVideoUri(): Uri? {
            val path = getSharedPreferences("video_wallpaper_setting", Context.MODE_PRIVATE)
                .getString("video_path", null)
            return if (path.isNullOrEmpty()) null else Uri.parse(path)
        }
    }
}
