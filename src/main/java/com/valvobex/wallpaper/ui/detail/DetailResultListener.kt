/*
 * Receives fragment results for WallpaperDetailTestActivity, with kind choosing which keys are
 * read. Kind 0 routes to a rate dialog or the set-as success page, kind 1 applies a download
 * result, and any other value follows a rate result to the success page. Strings not matched by a
 * branch, including a missing key, do nothing.
 */
package com.valvobex.wallpaper.ui.detail

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.ui.rateus.RateUsDialogFragment
import databinding.WallpaperDetailTestBinding

class DetailResultListener(
    val activity: WallpaperDetailTestActivity,
    val kind: Int,
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            0 -> {
                when (result.getString("subsequent_page")) {
                    "show_set_rate_dialog" -> {
                        // Skipped when no wallpaper is selected.
                        activity.mainViewModel.selectedWallpaper.value?.let {
                            val args = WallpaperArgs(activity.source, it)
                            com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                                RateUsDialogFragment.newInstance(3, args),
                                activity.supportFragmentManager,
                                activity.TAG
                            )
                        }
                    }
                    "show_set_wallpaper_success" -> {
                        activity.goToSetAsSuccess(activity.source, "")
                    }
                }
            }
            1 -> {
                // A missing key reads as false, which leaves the screen unchanged.
                val isDownloaded = result.getBoolean("download_result")
                if (isDownloaded) {
                    // With downloadDone true, the click gates on this screen open the set-as
                    // dialog for a premium wallpaper instead of loading an ad.
                    activity.downloadDone = true
                    val binding = activity.binding as WallpaperDetailTestBinding
                    binding.tvUnlock.setBackgroundColor(Color.parseColor("#FF0CDA92"))
                    binding.tvUnlock.text = activity.getString(R.string.f_downloaded)
                    if (result.getBoolean("download_next")) {
                        activity.showSetAsDialog(false)
                    }
                }
            }
            else -> {
                when (result.getString("rate_as_result")) {
                    "rate_set_wallpaper_success" -> {
                        // The default keeps the value non-null, so a missing key passes "" as the
                        // id.
                        val id = result.getString("rate_follow_type", "")!!
                        activity.goToSetAsSuccess("unlock", id)
                    }
                }
            }
        }
    }
}
