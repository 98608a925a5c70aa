package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ads.AdRegistry
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedReport
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedViewModel
import wallpaper.util.WallpaperUtils

/*
 * The like flow of WallpaperDetailNewActivity on the shared like view model
 * (WallpaperLikedViewModel): a tap likes at once for subscribers and liked wallpapers, else the
 * like reward ad is shown (or fetched and shown once loaded) and the like follows its reward.
 */

/** Builds the like view model on the shared wallpapers repository. */
fun likeViewModelFactory(activity: ComponentActivity): ViewModelProvider.Factory {
    // Building the app factory first makes sure the shared repository exists.
    WallpaperUtils.createActivityViewModelFactory(activity)
    return object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            WallpaperLikedViewModel(di.ServiceLocator.wallpapersRepository!!) as T
    }
}

/** The wallpaper the like applies to. */
val WallpaperLikedViewModel.wallpaperLive: LiveData<Wallpaper>
    get() = wallpaper

/** The report the "liked" event carries (source, reason, coin total). */
fun WallpaperLikedViewModel.setLikedReport(report: WallpaperLikedReport) {
    this.report = report
}

/** True while the screen waits for the like reward ad; its reward then likes the wallpaper. */
var WallpaperLikedViewModel.likeOnUnlock: Boolean
    get() = rewardPending
    set(value) {
        rewardPending = value
    }

/**
 * Hooks the like reward ad: onRewarded runs when it pays out (the like follows, then onLiked),
 * onClosed when it goes away. An ad fetched on demand ([WallpaperLikedViewModel.likeOnAd]) is
 * shown on the current screen as soon as it loads.
 */
fun WallpaperLikedViewModel.bindLikeActions(onRewarded: () -> Unit, onLiked: () -> Unit, onClosed: () -> Unit) {
    registerCallbacks(
        {
            if (likeOnAd) {
                likeOnAd = false
                val activity: Activity? = AdRegistry.currentActivity
                if (activity !is ComponentActivity ||
                    !AdPlacement.WALLPAPER_LIKE_REWARD.showIfConnected(activity, true)
                ) {
                    showUnlockFailed()
                }
            }
        },
        {
            likeOnAd = false
            onClosed()
        },
        {
            onRewarded()
            performLike(onLiked)
        }
    )
}

/** Toggles the like of the current wallpaper, then runs onDone. */
fun WallpaperLikedViewModel.performLike(onDone: () -> Unit) {
    changeLockLikedWallpaper { onDone() }
}

/** The reward ad could not be shown: the screen stops waiting for it. */
fun WallpaperLikedViewModel.showUnlockFailed() {
    rewardPending = false
    likeOnAd = false
}
