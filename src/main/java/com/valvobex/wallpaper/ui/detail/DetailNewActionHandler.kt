/*
 * Dispatches callbacks for the newer detail screen, WallpaperDetailNewActivity, with the action
 * code fixed at construction and the argument cast per code. It forwards unlock results and like
 * statuses to the activity and unlockViewModel, and it opens the download dialog for the current
 * wallpaper. For any code not 0 through 4, it checks connectivity before showing UnlockDialog.
 * Dialogs go through showAllowingStateLoss under the activity's TAG.
 */
package com.valvobex.wallpaper.ui.detail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedBindings
import app.databinding.WallpaperDetailNewBinding

class DetailNewActionHandler(
    val activity: WallpaperDetailNewActivity,
    val action: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        with(activity) {
            when (action) {
                0 -> {
                    val result = arg as Boolean
                    runIfNotFinishing { onShowUnlockResult(result) }
                }

                1 -> {
                    val next = arg as Boolean
                    showSetAsDialog(next)
                }

                // Nothing is shown while wallpaper is null. The dialog factory gets the wallpaper
                // paired with the screen's source.
                2 -> wallpaper?.let {
                    val fragment = ShortcutHelper.newDialogWallpaperDownloadFragment(Pair(it, source))
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment, supportFragmentManager, TAG)
                }
                3 -> {
                    val likeStatus = arg as Int
                    runIfNotFinishing { onWallpaperLiked(likeStatus) }
                    unlockViewModel.updateProgress(likeStatus)
                }

                4 -> {
                    val likeStatus = arg as Int
                    val newBinding = binding as WallpaperDetailNewBinding
                    // On this screen a single unlockRoot view covers the whole unlock overlay,
                    // where the classic screen hides a layout and a mask separately.
                    newBinding.unlockLayout.unlockRoot.visibility = View.GONE
                    com.bumptech.glide.AppHelpers.toast(activity, 2132017513)
                    WallpaperLikedBindings.setLikeIcon(newBinding.ivLikeWallpaper, likeStatus)
                    unlockViewModel.updateProgress(likeStatus)
                }
                else -> {
                    // An active but disconnected network gets the same toast as having no network
                    // at all.
                    val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    var info: NetworkInfo? = null
                    try {
                        info = manager.activeNetworkInfo
                    } catch (e: Exception) {
                        // Network state unavailable; treated as offline
                    }
                    if (info != null && info.isConnected) {
                        // When online, an open author label cancels the dialog silently, with no
                        // toast. The dialog also needs a selected wallpaper, passed with source as
                        // WallpaperArgs under arguments_args.
                        if ((binding as WallpaperDetailNewBinding).tvWallpaperAuthor.isShown) return
                        mainViewModel.selectedWallpaper.value?.let { wallpaper ->
                            val unlockDialog = UnlockDialog()
                            unlockDialog.arguments = bundleOf("arguments_args" to WallpaperArgs(source, wallpaper))
                            com.bumptech.glide.AppHelpers.showAllowingStateLoss(unlockDialog, supportFragmentManager, TAG)
                        }
                    } else {
                        com.bumptech.glide.AppHelpers.toast(activity, 2132017747)
                    }
                }
            }
        }
    }
}
