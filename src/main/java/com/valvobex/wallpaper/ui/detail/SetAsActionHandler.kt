/*
 * Turns the set-as dialog's clicks and result events into actions, with the integer code picking
 * the branch. Codes 0 to 2 hand a button click to the view model. Codes 3 to 6 each install one
 * live wallpaper service, skipping the system preview when that service of this package is already
 * active. Any other code closes the dialog with a SetAsResult. Each branch casts its argument, so
 * the caller must pass the matching type.
 */
package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.valvobex.animwallpaper.AnimWallpaperService
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.videowallpaper.VideoWallpaperService
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import com.valvobex.wallpaper.ui.setas.SetAsResult
import app.wallpaper.WallpaperSettings
import views.setGone

/**
 * Handles the set-as actions of [DialogWallpaperNewSetAsFragment]; [type] selects the action.
 */
class SetAsHandlerImpl(
    private val fragment: DialogWallpaperNewSetAsFragment,
    private val type: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // The clicked view is only type-checked; the view model gets the fragment's
                // context instead.
                p1 as TextView
                fragment.viewModel.setWallpaperByType(fragment.requireContext())
            }

            1 -> {
                p1 as TextView
                fragment.viewModel.setWallpaper(fragment.requireContext())
            }

            2 -> {
                p1 as TextView
                fragment.viewModel.setLockWallpaper(fragment.requireContext())
            }

            // Codes 3 to 6 repeat one pattern with a different service class: check whether that
            // service is already the live wallpaper, report success directly if so, otherwise open
            // the system live-wallpaper preview for it.
            3 -> {
                p1 as Unit
                val activity = fragment.requireActivity()

                // True only when both package and service class name match; a null info from
                // currentLiveWallpaper makes the first comparison false.
                val isAlready = try {
                    val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)
                    info?.packageName == activity.packageName &&
                            info?.serviceName == VideoWallpaperService::class.qualifiedName
                } catch (t: Throwable) {
                    // Any failure while querying the current live wallpaper is logged and counted
                    // as not yet set, so the preview is shown instead.
                    t.printStackTrace()
                    false
                }

                // Short-circuits with RESULT_OK, the same code a successful preview would deliver,
                // and launches nothing.
                if (isAlready) {
                    fragment.onSetAsActivityResult(Activity.RESULT_OK)
                    return Unit
                }

                val service = ComponentName(
                    fragment.requireContext().applicationContext,
                    VideoWallpaperService::class.java
                )

                // ACTION_CHANGE_LIVE_WALLPAPER with EXTRA_LIVE_WALLPAPER_COMPONENT opens the
                // system preview for this one service rather than the general chooser.
                fragment.setAsLauncher.launchSafely(Intent().apply {
                    action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service)
                })
            }

            4 -> {
                p1 as Unit
                val activity = fragment.requireActivity()

                val isAlready = try {
                    val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)
                    info?.packageName == activity.packageName &&
                            info?.serviceName == ParallaxWallpaperService::class.qualifiedName
                } catch (t: Throwable) {
                    t.printStackTrace()
                    false
                }

                if (isAlready) {
                    fragment.onSetAsActivityResult(Activity.RESULT_OK)
                    return Unit
                }

                val service = ComponentName(
                    fragment.requireContext().applicationContext,
                    ParallaxWallpaperService::class.java
                )

                fragment.setAsLauncher.launchSafely(Intent().apply {
                    action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service)
                })
            }

            5 -> {
                p1 as Unit
                val activity = fragment.requireActivity()

                val isAlready = try {
                    val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)
                    info?.packageName == activity.packageName &&
                            info?.serviceName == GravityWallpaperService::class.qualifiedName
                } catch (t: Throwable) {
                    t.printStackTrace()
                    false
                }

                if (isAlready) {
                    // Only the gravity service sets firstSetPending, on both paths; here it is set
                    // before the result is reported.
                    fragment.firstSetPending = true
                    fragment.onSetAsActivityResult(Activity.RESULT_OK)
                    return Unit
                }

                val service = ComponentName(
                    fragment.requireContext().applicationContext,
                    GravityWallpaperService::class.java
                )

                fragment.setAsLauncher.launchSafely(Intent().apply {
                    action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service)
                })

                // Set after launching, so the flag is already true when the launcher's result
                // arrives later.
                fragment.firstSetPending = true
            }

            6 -> {
                p1 as Unit
                val activity = fragment.requireActivity()

                val isAlready = try {
                    val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)
                    info?.packageName == activity.packageName &&
                            info?.serviceName == AnimWallpaperService::class.qualifiedName
                } catch (t: Throwable) {
                    t.printStackTrace()
                    false
                }

                if (isAlready) {
                    // Only the animated service saves WallpaperSettings before reporting success
                    // on the already-active path.
                    WallpaperSettings.saveConfig(fragment.requireContext().applicationContext)
                    fragment.onSetAsActivityResult(Activity.RESULT_OK)
                    return Unit
                }

                val service = ComponentName(
                    fragment.requireContext().applicationContext,
                    AnimWallpaperService::class.java
                )

                // Unlike codes 3 to 5, this goes through settingsLauncher instead of
                // setAsLauncher.
                fragment.settingsLauncher.launchSafely(Intent().apply {
                    action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service)
                })
            }

            else -> {
                // The dialog is finished with the success flag first, then the optional toast is
                // shown, then the progress bar is hidden.
                val result = p1 as SetAsResult
                fragment.finishWithResult(result.success)

                if (result.showToast) {
                    // The message resource is chosen by success alone; showToast only decides
                    // whether any toast appears.
                    val id = if (result.success) 2132017943 else 2132017941
                    Toast.makeText(fragment.context, id, Toast.LENGTH_SHORT).show()
                }

                // Hidden whether or not a toast was shown.
                fragment.binding.progressBar.setGone()
            }
        }
        return Unit
    }
}
