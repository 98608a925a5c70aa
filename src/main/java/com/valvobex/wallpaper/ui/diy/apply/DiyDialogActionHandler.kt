/*
 * Carries out the DIY apply dialog's actions, picking the behaviour by kind. Kinds 0 to 2 take the
 * tapped TextView and hand the apply to the fragment's view model. Kinds 3 to 5 apply one of this
 * app's live wallpaper services. Any other kind takes a finished SetAsResult and closes the
 * dialog. The fragment supplies the view model, result launcher and dismissal used by every
 * branch.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.AppHelpers
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.videowallpaper.VideoWallpaperService
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.setas.SetAsResult
import views.setGone

/**
 * Implementing the function type lets one instance act as a click listener, a plain callback or a
 * result observer, and kind fixes which type p1 must have.
 */
class DiyDialogActionHandler(
    val fragment: DialogDiyNewFragment, val kind: Int
) : (Any?) -> Any? {
    /**
     * p1 is cast to the type its branch expects, so the wrong argument type for a kind throws
     * ClassCastException, and every path returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val it = p1 as TextView
                with(DialogDiyNewFragment.Companion) {
                    fragment.viewModel.applyWallpaper(fragment.requireContext())
                }
            }

            1 -> {
                val it = p1 as TextView
                with(DialogDiyNewFragment.Companion) {
                    val viewModel = fragment.viewModel
                    val context = fragment.requireContext()
                    // applyStatusData is posted before the apply starts, so observers react before
                    // any result arrives.
                    viewModel.applyStatusData.value = ValueHolder(Unit)
                    viewModel.setHeightOsWallpaper(context, 2)
                }
            }

            2 -> {
                val it = p1 as TextView
                with(DialogDiyNewFragment.Companion) {
                    fragment.viewModel.setWallpaper(fragment.requireContext())
                }
            }

            // Kinds 3, 4 and 5 follow the same steps for different service classes. If the active
            // live wallpaper already belongs to this app's matching service, RESULT_OK is reported
            // at once. Otherwise the system chooser opens with that service preselected.
            3 -> {
                val it = p1 as Unit
                with(DialogDiyNewFragment.Companion) {
                    val activity = fragment.requireActivity()
                    var alreadyApplied = false
                    // Any failure while reading the current wallpaper is printed and leaves
                    // alreadyApplied false, so the chooser is launched instead.
                    try {
                        val wallpaperInfo = AppHelpers.currentLiveWallpaper(activity)
                        // Both the package and the service class name must match, so another app's
                        // wallpaper or another service of this app counts as not applied.
                        alreadyApplied = wallpaperInfo != null && TextUtils.equals(wallpaperInfo.packageName, activity.packageName)
                            && TextUtils.equals(wallpaperInfo.serviceName, VideoWallpaperService::class.qualifiedName)
                    } catch (e: Throwable) { e.printStackTrace() }
                    if (alreadyApplied) {
                        fragment.onApplyResult(Activity.RESULT_OK)
                        // This leaves only the with block, and the handler then returns Unit.
                        return@with
                    }
                    val name = ComponentName(fragment.requireContext().applicationContext, VideoWallpaperService::class.java)
                    // These are the platform's ACTION_CHANGE_LIVE_WALLPAPER and
                    // EXTRA_LIVE_WALLPAPER_COMPONENT. DiyDispatchCallback with kind 0 passes an
                    // ActivityResult's code to onApplyResult.
                    val intent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", name)
                    WallpaperUtils.launchSafely(fragment.resultLauncher, intent)
                }
            }

            4 -> {
                val it = p1 as Unit
                with(DialogDiyNewFragment.Companion) {
                    val activity = fragment.requireActivity()
                    var alreadyApplied = false
                    try {
                        val wallpaperInfo = AppHelpers.currentLiveWallpaper(activity)
                        alreadyApplied = wallpaperInfo != null && TextUtils.equals(wallpaperInfo.packageName, activity.packageName)
                            && TextUtils.equals(wallpaperInfo.serviceName, GravityWallpaperService::class.qualifiedName)
                    } catch (e: Throwable) { e.printStackTrace() }
                    if (alreadyApplied) {
                        // Only kind 4 sets isAdRequested, and it does so on both paths: before
                        // onApplyResult here, and after the launch below.
                        fragment.isAdRequested = true
                        fragment.onApplyResult(Activity.RESULT_OK)
                        return@with
                    }
                    val name = ComponentName(fragment.requireContext().applicationContext, GravityWallpaperService::class.java)
                    val intent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", name)
                    WallpaperUtils.launchSafely(fragment.resultLauncher, intent)
                    fragment.isAdRequested = true
                }
            }

            5 -> {
                val it = p1 as Unit
                with(DialogDiyNewFragment.Companion) {
                    val activity = fragment.requireActivity()
                    var alreadyApplied = false
                    try {
                        val wallpaperInfo = AppHelpers.currentLiveWallpaper(activity)
                        alreadyApplied = wallpaperInfo != null && TextUtils.equals(wallpaperInfo.packageName, activity.packageName)
                            && TextUtils.equals(wallpaperInfo.serviceName, ParallaxWallpaperService::class.qualifiedName)
                    } catch (e: Throwable) { e.printStackTrace() }
                    if (alreadyApplied) {
                        fragment.onApplyResult(Activity.RESULT_OK)
                        return@with
                    }
                    val name = ComponentName(fragment.requireContext().applicationContext, ParallaxWallpaperService::class.java)
                    val intent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", name)
                    WallpaperUtils.launchSafely(fragment.resultLauncher, intent)
                }
            }

            else -> {
                // The dialog is dismissed with the success flag, a toast appears only when
                // showToast is set, and the progress bar is hidden last.
                val it = p1 as SetAsResult
                with(DialogDiyNewFragment.Companion) {
                    fragment.dismissWithResult(it.success)
                    if (it.showToast) {
                        // The applied / failed messages.
                        val messageRes = if (it.success) R.string.set_wallpaper_success else R.string.set_wallpaper_error
                        Toast.makeText(fragment.context, messageRes, Toast.LENGTH_SHORT).show()
                    }
                    fragment.binding.progressBar.setGone()
                }
            }
        }
        return Unit
    }
}
