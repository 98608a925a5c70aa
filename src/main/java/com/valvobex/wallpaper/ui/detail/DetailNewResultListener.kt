/*
 * Handles fragment results for the newer detail screen, with one action code per registered
 * request. Code 0 takes the unlock dialog result, code 1 the page to show after setting a
 * wallpaper, and any other code the rate dialog result. Unknown strings or missing keys lead to no
 * action.
 */
package com.valvobex.wallpaper.ui.detail

import android.os.Bundle

import androidx.fragment.app.FragmentResultListener

import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import app.utils.SPUtils

class DetailNewResultListener(
    val activity: WallpaperDetailNewActivity,
    val action: Int,
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        with(activity) {
            when (action) {
                0 -> {
                    val result = bundle.getBoolean("wallpaper_unlock_result")
                    if (result) {
                        // On a true result, the unlock is stored under the wallpaper's key in
                        // SPUtils and unlockRequested is set before the screen's unlock state is
                        // refreshed and an ad is loaded. A false result does nothing.
                        reportUnlockFinish("unlockpop")
                        mainViewModel.selectedWallpaper.value?.let { wallpaper ->
                            mainViewModel.unlockRequested = true
                            SPUtils.putBoolean(wallpaper.key, true)
                        }
                        updateUnlockState()
                        loadAd()
                        // -1 means the remote test value has not been read yet
                        var process = com.bumptech.glide.cachedIndex
                        if (process == -1) {
                            val value = RemoteConfigHelper.getString("wp_detail_process_test")
                            process = if (value.length == 0) 0 else Integer.parseInt(value)
                            com.bumptech.glide.cachedIndex = process
                        }
                        if (process == 1) {
                            showSetAsDialog(false)
                        }
                    }
                }
                1 -> {
                    val nextPage = bundle.getString("subsequent_page")
                    if (nextPage != null) {
                        when (nextPage) {
                            "show_set_rate_dialog" -> {
                                mainViewModel.selectedWallpaper.value?.let { wallpaper ->
                                    val args = WallpaperArgs(source, wallpaper)
                                    // The rate dialog is built with 3 and the selected wallpaper's
                                    // args. With no wallpaper selected, it is skipped.
                                    val fragment = ShortcutHelper.newRateUsDialogFragment(3, args)
                                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment, supportFragmentManager, TAG)
                                }
                            }
                            "show_set_wallpaper_success" -> {
                                goToSetAsSuccess(source, "")
                            }
                        }
                    }
                }
                else -> {
                    val result = bundle.getString("rate_as_result")
                    if (result != null) {
                        when (result) {
                            "rate_set_wallpaper_success" -> {
                                // A missing rate_follow_type is passed on as an empty string, and
                                // the success page opens with source unlock rather than the
                                // screen's own source.
                                val followType = bundle.getString("rate_follow_type", "")
                                goToSetAsSuccess("unlock", followType)
                            }
                        }
                    }
                }
            }
        }
    }
}
