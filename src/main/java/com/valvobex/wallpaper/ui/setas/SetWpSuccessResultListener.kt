/*
 * Handles fragment results for the success activity while ignoring requestKey. Index 0 opens the
 * preview for pendingWallpaper when "result_detail_code" is "to_wallpaper_detail" and
 * pendingWallpaper is not null. Any other index finishes the activity when "result_code" equals
 * RESULT_OK.
 */
package com.valvobex.wallpaper.ui.setas

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

class SetWpSuccessResultListener(
    private val activity: SetWpSuccessActivity,
    private val caseIndex: Int
) : FragmentResultListener {

    override fun onFragmentResult(
        requestKey: String,
        bundle: Bundle
    ) {
        when (caseIndex) {
            0 -> {
                when (bundle.getString("result_detail_code")) {
                    "to_wallpaper_detail" -> activity.pendingWallpaper?.let(activity::openPreview)
                }
            }
            else -> {
                if (bundle.getInt("result_code") == Activity.RESULT_OK) {
                    activity.finish()
                }
            }
        }
    }
}
