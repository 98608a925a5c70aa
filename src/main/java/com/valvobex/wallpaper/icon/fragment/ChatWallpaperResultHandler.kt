/*
 * Turns two kinds of results into changes on a ChatWallpaperFragment: a runtime permission result
 * map from an activity result launcher, and a fragment result bundle carrying download flags. The
 * marker given at construction decides how a download result is handled, while the permission path
 * ignores it.
 */
package com.valvobex.wallpaper.icon.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.model.ApplyStatus

class ChatWallpaperResultHandler(val fragment: ChatWallpaperFragment, val marker: Int) : FragmentResultListener,
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        // all() is true on an empty map, so a result with no entries counts as granted.
        val deniedList: Collection<Boolean> = result.values
        // Granted only if every requested permission was granted.
        val allGranted = deniedList.all { it }
        if (allGranted) {
            fragment.permissionsGranted()
        } else {
            fragment.permissionDenied()
            // Only the denial path re-enables the apply button here; on the granted path its state
            // is left to permissionsGranted.
            fragment.viewBinding!!.btnApply.isEnabled = true
        }
    }

    override fun onFragmentResult(key: String, bundle: Bundle) {
        when (marker) {
            0 -> {
                // getBoolean yields false for a missing key, and the two flags are checked
                // independently, so one bundle can both restyle the button and call onApplied.
                if (bundle.getBoolean("download_result")) {
                    fragment.viewBinding!!.btnApply.setBackgroundColor(Color.parseColor("#FF0CDA92"))
                    fragment.viewBinding!!.btnApply.text = fragment.getString(2132017936)
                    fragment.viewModel.statusLiveData.setValue(ValueHolder(ApplyStatus.APPLY))
                }
                if (bundle.getBoolean("download_next")) {
                    fragment.onApplied()
                }
            }

            else -> {
                if (bundle.getBoolean("download_result")) {
                    // Unlike marker 0, this path records success on the fragment instead of
                    // pushing a new status to the view model.
                    fragment.downloadSucceeded = true
                    fragment.viewBinding!!.btnApply.setBackgroundColor(Color.parseColor("#FF0CDA92"))
                    fragment.viewBinding!!.btnApply.text = fragment.getString(2132017821)
                }
                if (bundle.getBoolean("download_next")) {
                    fragment.onApplied()
                }
            }
        }
    }
}
