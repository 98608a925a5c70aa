/*
 * Runs one shared Unity player behind every wallpaper engine this service creates. Only one engine
 * at a time, linkedEngine, feeds its surface and touches to the player. Counts of live and visible
 * surfaces decide when the player is created, resumed, paused and destroyed. Each engine tells the
 * player which asset to load by sending a LoadTexture message, but only when the stored asset
 * differs from the last one sent. All of this is skipped on devices without arm64-v8a or below API
 * level R.
 */
package com.unity3d.player

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.ViewGroup

open class UnityWallpaperService : WallpaperService() {
    /**
     * This counts surfaces created on supported devices; the last one destroyed tears the player
     * down.
     */
    var engines = 0

    /**
     * This counts engines that are currently visible; the player resumes at 1 and pauses at 0.
     */
    var visibleEngines = 0

    private var unityPlayer: UnityPlayer? = null

    /**
     * This is the engine whose surface the player draws to; it becomes null only after every
     * surface is gone.
     */
    var linkedEngine: UnityWallpaperEngine? = null

    /**
     * This is the asset last sent to the player, so the same asset is not reloaded.
     */
    private var currentAsset: String? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        unityPlayer?.configurationChanged(newConfig)
    }

    override fun onCreateEngine(): WallpaperService.Engine {
        return UnityWallpaperEngine()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        unityPlayer?.lowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (15 == level) {
            unityPlayer?.lowMemory()
        }
    }

    inner class UnityWallpaperEngine : WallpaperService.Engine() {
        var engineIsVisible = false

        private val isNotSupportUnity: Boolean
            get() = !Build.SUPPORTED_ABIS.contains("arm64-v8a") || Build.VERSION.SDK_INT < Build.VERSION_CODES.R

        private fun notifySurfaceChanged() {
            if (linkedEngine === this) {
                unityPlayer?.displayChanged(0, surfaceHolder.surface)
            }
        }

        /**
         * The clamp keeps the count below engines. For example, with engines = 1 and
         * visibleEngines = 2, it drops to 1 and is then reset to 0.
         */
        private fun onPauseUnityEngine() {
            visibleEngines--
            if (visibleEngines >= engines) {
                visibleEngines = Math.max(engines - 1, 0)
            }
            if (linkedEngine == null || visibleEngines != 0) {
                return
            }
            unityPlayer?.windowFocusChanged(false)
            unityPlayer?.pause()
        }

        private fun onResumeUnityEngine() {
            visibleEngines++
            if (linkedEngine == null) {
                return
            }
            // The player switches to this engine: it pauses, its view is taken out of its parent
            // and the old display is released before this surface is attached.
            if (linkedEngine !== this) {
                linkedEngine = this
                unityPlayer?.windowFocusChanged(false)
                unityPlayer?.pause()
                val group = unityPlayer?.view?.parent as? ViewGroup
                group?.removeAllViews()
                unityPlayer?.displayChanged(0, null)
                notifySurfaceChanged()
            } else {
                notifySurfaceChanged()
            }
            // Only the first visible engine resumes the player. A non-preview engine also reloads
            // the asset if the stored one changed while hidden.
            if (visibleEngines == 1) {
                unityPlayer?.resume()
                unityPlayer?.windowFocusChanged(true)
                if (!isPreview) {
                    val latestAsset = UnityWallpaperSetting.getCurrentWallpaperAsset(applicationContext)
                    if (latestAsset != currentAsset) {
                        if (latestAsset != null) {
                            UnityPlayer.UnitySendMessage("ChangeManager", "LoadTexture", latestAsset)
                        }
                        currentAsset = latestAsset
                        notifySurfaceChanged()
                    }
                }
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (isNotSupportUnity) {
                return
            }
            Log.e("xxxx", "onSurfaceCreated $holder")
            engines++
            linkedEngine = this
            super.onSurfaceCreated(surfaceHolder)
            // The first surface resets the visible count, and the player is created only then.
            if (engines == 1) {
                visibleEngines = 0
            }
            if (engines == 1 && unityPlayer == null) {
                unityPlayer = Player(applicationContext)
            }
            var asset: String?
            if (isPreview) {
                asset = UnityWallpaperSetting.getPreviewWallpaperAsset(applicationContext)
                if (asset == null) {
                    asset = UnityWallpaperSetting.getCurrentWallpaperAsset(applicationContext)
                }
            } else {
                asset = UnityWallpaperSetting.getCurrentWallpaperAsset(applicationContext)
            }
            if (asset != null && currentAsset != asset) {
                UnityPlayer.UnitySendMessage("ChangeManager", "LoadTexture", asset)
            }
            currentAsset = asset
            notifySurfaceChanged()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            if (isNotSupportUnity) {
                return
            }
            // When the linked surface goes away, the player is paused and detached. After the last
            // surface, the player is destroyed and currentAsset is forgotten, so the asset is sent
            // again later.
            engines--
            if (linkedEngine === this && unityPlayer != null) {
                unityPlayer?.windowFocusChanged(false)
                unityPlayer?.pause()
                unityPlayer?.displayChanged(0, null)
            }
            if (engines == 0) {
                linkedEngine = null
                if (unityPlayer != null) {
                    unityPlayer?.destroy()
                    unityPlayer = null
                    currentAsset = null
                }
            }
            super.onSurfaceDestroyed(holder)
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            if (linkedEngine === this && unityPlayer != null) {
                unityPlayer?.injectEvent(motionEvent)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (isNotSupportUnity) {
                return
            }
            // Repeated callbacks with the same visibility are ignored, so the visible count stays
            // balanced.
            if (engineIsVisible != visible) {
                engineIsVisible = visible
                if (engineIsVisible) {
                    onResumeUnityEngine()
                } else {
                    onPauseUnityEngine()
                }
            }
        }
    }
}
