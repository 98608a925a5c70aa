package com.valvobex.wallpaper.ui.setas

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.wallpaper.WallpaperSettings

/**
 * Index 0 only forwards the result code. Any other index also saves the anim wallpaper config when the
 * result is RESULT_OK.
 */
class SetAsAbResultCallback(
    private val fragment: DialogWallpaperSetAsAbFragment,
    private val caseIndex: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (caseIndex) {
            0 -> {
                fragment.setResultCode(result.resultCode)
            }
            else -> {
                // Canceled or other codes skip the hook but are still forwarded below.
                if (result.resultCode == Activity.RESULT_OK) {
                    WallpaperSettings.saveConfig(fragment.requireContext().applicationContext)
                }
                fragment.setResultCode(result.resultCode)
            }
        }
    }
}
