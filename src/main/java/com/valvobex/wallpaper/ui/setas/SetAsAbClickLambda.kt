/*
 * Runs one of several actions for the set-as dialog fragment, with caseIndex fixed at construction
 * deciding which action each instance performs. Indices 0 to 2 expect a TextView and hand the
 * fragment's context to one of three view model setters. Indices 3 to 6 expect Unit and check
 * whether this app's Video, Parallax, Gravity or Anim wallpaper service is already the current
 * live wallpaper. If it is, they report RESULT_OK to the fragment; if not, they open the system
 * live-wallpaper screen with that service chosen. Any other index expects a SetAsResult, shows it,
 * may show a toast and hides the progress bar.
 */
package com.valvobex.wallpaper.ui.setas

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.valvobex.animwallpaper.AnimWallpaperService
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.videowallpaper.VideoWallpaperService
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import views.ViewVisibility
import app.wallpaper.WallpaperSettings

/**
 * The fragment is kept for the object's whole life, so this object must not outlive the fragment's
 * attachment; requireContext and requireActivity throw IllegalStateException when it is detached.
 */
class SetAsAbClickLambda(
    private val fragment: DialogWallpaperSetAsAbFragment,
    private val caseIndex: Int
) : (Any?) -> Any {

    /**
     * The value's expected type depends on caseIndex, and a wrong type fails at the cast with
     * ClassCastException before anything else runs. The return value is always Unit.
     */
    override fun invoke(value: Any?): Any {
        when (caseIndex) {
            0 -> {
                // The cast only checks the type; the TextView itself is not used.
                value as TextView
                fragment.viewModel.setWallpaperByType(
                    fragment.requireContext()
                )
            }
            1 -> {
                value as TextView
                fragment.viewModel.setLockWallpaper(
                    fragment.requireContext()
                )
            }
            2 -> {
                value as TextView
                fragment.viewModel.setWallpaper(
                    fragment.requireContext()
                )
            }
            3 -> {
                value as Unit
                // Already the current live wallpaper of this app?
                when ((adJob@ {
                    // requireActivity runs before the try, so a detached fragment throws here
                    // instead of falling into the false branch.
                    val activity = fragment.requireActivity()
                    return@adJob try {
                        // A match needs both the service class name and this app's package; a null
                        // info gives false, and so does the same service name reported under
                        // another package.
                        val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)
                        info?.let {
                            TextUtils.equals(it.serviceName, VideoWallpaperService::class.qualifiedName)
                                    && TextUtils.equals(it.packageName, activity.packageName)
                        } ?: false
                    } catch (t: Throwable) {
                        // Any Throwable while reading the current wallpaper counts as "not
                        // active", so the user is sent to the system screen.
                        t.printStackTrace()
                        false
                    }
                }).invoke()) {
                    // The wallpaper is already set, so success is reported without opening any
                    // screen.
                    true -> fragment.setResultCode(Activity.RESULT_OK)
                    false -> {
                        // EXTRA_LIVE_WALLPAPER_COMPONENT names the service to offer on the system
                        // change-live-wallpaper screen.
                        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(
                                fragment.requireContext().applicationContext,
                                VideoWallpaperService::class.java
                            )
                        )
                        // This branch sets no result code.
                        WallpaperUtils.launchSafely(
                            fragment.launchContext,
                            intent
                        )
                    }
                }
            }
            4 -> {
                value as Unit
                // Same check and fallback as case 3, for ParallaxWallpaperService.
                when ((adJob@ {
                    val activity = fragment.requireActivity()
                    return@adJob try {
                        val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)
                        info?.let {
                            TextUtils.equals(it.serviceName, ParallaxWallpaperService::class.qualifiedName)
                                    && TextUtils.equals(it.packageName, activity.packageName)
                        } ?: false
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        false
                    }
                }).invoke()) {
                    true -> fragment.setResultCode(Activity.RESULT_OK)
                    false -> {
                        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(
                                fragment.requireContext().applicationContext,
                                ParallaxWallpaperService::class.java
                            )
                        )
                        WallpaperUtils.launchSafely(
                            fragment.launchContext,
                            intent
                        )
                    }
                }
            }
            5 -> {
                value as Unit
                // Same check for GravityWallpaperService, but both branches also set
                // restartRequired on the fragment.
                when ((adJob@ {
                    val activity = fragment.requireActivity()
                    return@adJob try {
                        com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)?.let {
                            TextUtils.equals(it.serviceName, GravityWallpaperService::class.qualifiedName)
                                    && TextUtils.equals(it.packageName, activity.packageName)
                        } ?: false
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        false
                    }
                }).invoke()) {
                    true -> {
                        fragment.restartRequired = true
                        fragment.setResultCode(Activity.RESULT_OK)
                    }
                    false -> {
                        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(
                                fragment.requireContext().applicationContext,
                                GravityWallpaperService::class.java
                            )
                        )
                        WallpaperUtils.launchSafely(
                            fragment.launchContext,
                            intent
                        )
                        // In this branch restartRequired is set only after launchSafely returns.
                        fragment.restartRequired = true
                    }
                }
            }
            6 -> {
                value as Unit
                when ((adJob@ {
                    val activity = fragment.requireActivity()
                    return@adJob try {
                        val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(activity)
                        info?.let {
                            TextUtils.equals(it.serviceName, AnimWallpaperService::class.qualifiedName)
                                    && TextUtils.equals(it.packageName, activity.packageName)
                        } ?: false
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        false
                    }
                }).invoke()) {
                    true -> {
                        // Even when the anim wallpaper is already active, its config is still saved
                        // (SetAsAbResultCallback runs the same save on RESULT_OK).
                        WallpaperSettings.saveConfig(fragment.requireContext().applicationContext)
                        fragment.setResultCode(Activity.RESULT_OK)
                    }
                    false -> {
                        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(
                                fragment.requireContext().applicationContext,
                                AnimWallpaperService::class.java
                            )
                        )
                        // Unlike cases 3 to 5, this launch goes through fragment.fallbackContext.
                        WallpaperUtils.launchSafely(
                            fragment.fallbackContext,
                            intent
                        )
                    }
                }
            }
            else -> {
                // After this cast, value is smart-cast to SetAsResult, so the next lines read
                // showToast and success without casting again.
                fragment.showResult((value as SetAsResult).success)
                if (value.showToast) {
                    // The toast text follows the same success flag that was passed to showResult.
                    Toast.makeText(
                        fragment.context,
                        if (value.success) R.string.set_wp_success else R.string.set_wp_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The progress bar is hidden whether the result was success or failure and whether
                // or not a toast appeared.
                ViewVisibility.setGone(fragment.binding.progressBar)
            }
        }
        return Unit
    }
}
