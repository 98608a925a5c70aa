/*
 * Routes results by a type code and an untyped target that must match the callback kind: activity
 * results go to the set-as dialog, and a fragment result closes the preview activity after
 * optionally opening the detail screen.
 */
package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import app.wallpaper.WallpaperSettings
import app.util.Navigation

/**
 * Activity results of [DialogWallpaperNewSetAsFragment] (type 0: plain, other: live wallpaper settings)
 * and the fragment result delivered to [WallpaperPreviewActivity].
 */
class ResultHandlerImpl(
    private val target: Any,
    private val type: Int
) : ActivityResultCallback<ActivityResult>, FragmentResultListener {

    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                val resultCode = result.resultCode
                (target as DialogWallpaperNewSetAsFragment).onSetAsActivityResult(resultCode)
            }

            else -> {
                val resultCode = result.resultCode
                val fragment = target as DialogWallpaperNewSetAsFragment
                // Settings are saved only on RESULT_OK and before the fragment sees the code; any
                // other code leaves stored settings unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    WallpaperSettings.saveConfig(fragment.requireContext().applicationContext)
                }
                fragment.onSetAsActivityResult(result.resultCode)
            }
        }
    }

    /**
     * The type code is not consulted here, so whenever this serves as a fragment result listener
     * the target must be a WallpaperPreviewActivity.
     */
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val activity = target as WallpaperPreviewActivity
        val wallpaper = activity.wallpaper
        // With no wallpaper loaded, nothing is launched, but the activity still finishes.
        if (wallpaper != null) {
            val intent = Navigation.createDetailIntent(activity, activity.source, wallpaper)
            activity.resultLauncher.launchSafely(intent)
        }
        activity.finish()
    }
}
