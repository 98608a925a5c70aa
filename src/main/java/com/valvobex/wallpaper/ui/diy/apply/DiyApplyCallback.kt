/*
 * Dispatches the DIY "set as" dialog's actions by the integer type fixed at construction. Types 0
 * to 2 forward to the fragment's view model with a fresh context. Types 3 to 5 check whether this
 * app's video, gravity or parallax service is already the active live wallpaper. If so, the dialog
 * finishes with RESULT_OK; if not, the system live-wallpaper chooser opens for that service
 * through the fragment's setWallpaperLauncher. Any other type treats the argument as a SetAsResult
 * outcome and reports it to the fragment.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.app.Activity
import android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
import android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.bumptech.glide.AppHelpers
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.videowallpaper.VideoWallpaperService
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import com.valvobex.wallpaper.ui.setas.SetAsResult
import views.gone

/**
 * Click and result handlers of the DIY "set as" dialog; [type] selects the action.
 */
class DiyApplyCallback(private val fragment: DialogDiyWallpaperSetAsAbFragment, private val type: Int) :
    Function1<Any, Unit> {
    /**
     * The argument is read only by the fallback branch; types 0 to 5 ignore whatever is passed.
     */
    override fun invoke(param: Any) {
        when (type) {
            0 -> {
                fragment.viewModel.applyWallpaper(fragment.requireContext())
            }
            1 -> {
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                // setHeightOsWallpaper does not emit applyStatusData itself, unlike applyWallpaper
                // and setWallpaper, so this branch emits it before starting the work.
                viewModel.applyStatusData.setValue(ValueHolder(Unit))
                // Type 2 passes the view model's check, which accepts only 1, 2 or 3. The call
                // still does nothing when no wallpaper has been assigned.
                viewModel.setHeightOsWallpaper(context, 2)
            }
            2 -> {
                fragment.viewModel.setWallpaper(fragment.requireContext())
            }
            3 -> {
                val activity = fragment.requireActivity()
                val serviceClass = VideoWallpaperService::class
                // Our video service is already the active live wallpaper
                val isCurrent = try {
                    // Any throwable from the lookup is logged and counted as "not current", so the
                    // chooser opens instead of the dialog closing.
                    val info = AppHelpers.currentLiveWallpaper(activity)
                    info != null && TextUtils.equals(info.packageName, activity.packageName) &&
                        TextUtils.equals(info.serviceName, serviceClass.qualifiedName)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    false
                }
                if (isCurrent) {
                    // The service is already active, so there is nothing to change and the dialog
                    // closes as a success.
                    fragment.finishWithResult(Activity.RESULT_OK)
                } else {
                    // ACTION_CHANGE_LIVE_WALLPAPER with the component extra opens the system
                    // preview for this app's video service. The result comes back through the
                    // fragment's launcher, not through this method.
                    val intent = Intent(ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                        EXTRA_LIVE_WALLPAPER_COMPONENT,
                        ComponentName(fragment.requireContext().applicationContext, VideoWallpaperService::class.java)
                    )
                    fragment.setWallpaperLauncher.launchSafely(intent)
                }
            }
            4 -> {
                val activity = fragment.requireActivity()
                val serviceClass = GravityWallpaperService::class
                // Our gravity service is already the active live wallpaper
                val isCurrent = try {
                    val info = AppHelpers.currentLiveWallpaper(activity)
                    info != null && TextUtils.equals(info.packageName, activity.packageName) &&
                        TextUtils.equals(info.serviceName, serviceClass.qualifiedName)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    false
                }
                if (isCurrent) {
                    // The fragment is flagged as gravity on both paths, so its later handling can
                    // tell this case from video and parallax.
                    fragment.isGravityWallpaper = true
                    fragment.finishWithResult(Activity.RESULT_OK)
                } else {
                    val intent = Intent(ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                        EXTRA_LIVE_WALLPAPER_COMPONENT,
                        ComponentName(fragment.requireContext().applicationContext, GravityWallpaperService::class.java)
                    )
                    fragment.setWallpaperLauncher.launchSafely(intent)
                    // The flag is set right after the launch and before any result from the
                    // chooser arrives.
                    fragment.isGravityWallpaper = true
                }
            }
            5 -> {
                val activity = fragment.requireActivity()
                val serviceClass = ParallaxWallpaperService::class
                // Our parallax service is already the active live wallpaper
                val isCurrent = try {
                    val info = AppHelpers.currentLiveWallpaper(activity)
                    info != null && TextUtils.equals(info.packageName, activity.packageName) &&
                        TextUtils.equals(info.serviceName, serviceClass.qualifiedName)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    false
                }
                if (isCurrent) {
                    fragment.finishWithResult(Activity.RESULT_OK)
                } else {
                    val intent = Intent(ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                        EXTRA_LIVE_WALLPAPER_COMPONENT,
                        ComponentName(fragment.requireContext().applicationContext, ParallaxWallpaperService::class.java)
                    )
                    // This uses the same chooser flow as the video branch, but targets
                    // ParallaxWallpaperService and sets no extra fragment flag.
                    fragment.setWallpaperLauncher.launchSafely(intent)
                }
            }
            else -> {
                // Any argument that is not a SetAsResult throws ClassCastException here.
                val result = param as SetAsResult
                fragment.onWallpaperSet(result.success)
                if (result.showToast) {
                    // For example, success false with showToast true shows the set_wallpaper_error
                    // string.
                    val resId = if (result.success) R.string.set_wallpaper_success else R.string.set_wallpaper_error
                    Toast.makeText(fragment.context, resId, Toast.LENGTH_SHORT).show()
                }
                // The progress bar is hidden whatever the outcome, including when no toast is
                // shown.
                fragment.binding.progressBar.gone()
            }
        }
    }
}
