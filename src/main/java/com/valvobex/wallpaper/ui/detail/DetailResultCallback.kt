/*
 * Serves the classic detail screen both as an activity result callback and as a fragment result
 * listener. The activity result ignores the action code. The fragment result branches on it: 1 for
 * the page after setting a wallpaper, 2 for the download result, and any other code for the rate
 * dialog result.
 */
package com.valvobex.wallpaper.ui.detail

import android.os.Bundle

import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener

import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.misc.ad.AdPlacement
import app.databinding.WallpaperDetailBinding

class DetailResultCallback(
    val activity: WallpaperDetailActivity,
    val action: Int,
) : ActivityResultCallback<Any?>, FragmentResultListener {

    override fun onActivityResult(o: Any?) {
        // The result is cast to Int, so the registered contract must deliver an Int. Only 2 shows
        // the DETAIL_EXIT_I placement, passing false, and any other value does nothing.
        val result = o as Int
        if (result == 2) {
            AdPlacement.DETAIL_EXIT_I.showIfConnected(activity, false)
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        with(activity) {
            when (action) {
                1 -> {
                    val nextPage = bundle.getString("subsequent_page")
                    if (nextPage != null) {
                        when (nextPage) {
                            "show_set_rate_dialog" -> {
                                viewModel.selectedWallpaper.value?.let { wallpaper ->
                                    val args = WallpaperArgs(source, wallpaper)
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
                2 -> {
                    val downloadResult = bundle.getBoolean("download_result")
                    if (downloadResult) {
                        // Setting downloaded lets later download taps go ahead while the wallpaper
                        // is still locked, through the downloaded && isLocked check in the click
                        // handlers. The button's background and label are then swapped to other
                        // resources.
                        downloaded = true
                        val detailBinding = binding as WallpaperDetailBinding
                        detailBinding.btnDownload.background = ContextCompat.getDrawable(activity, 2131231078)
                        detailBinding.btnDownload.text = getString(2132017837)
                        // download_next defaults to false, so the set-as dialog opens only when
                        // the download fragment sets it.
                        if (bundle.getBoolean("download_next", false)) {
                            showSetAsDialog(false)
                        }
                    }
                }
                else -> {
                    val result = bundle.getString("rate_as_result")
                    if (result != null) {
                        when (result) {
                            "rate_set_wallpaper_success" -> {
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
