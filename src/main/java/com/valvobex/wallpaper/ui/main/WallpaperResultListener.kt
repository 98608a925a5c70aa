/*
 * Opens the wallpaper detail screen for the activity's pushWallpaper when a fragment result asks
 * for it. Kind 0 reads result_detail_code and any other kind reads result_push_code. In both cases
 * only "to_wallpaper_detail" does anything, and nothing happens while pushWallpaper is null.
 */
package com.valvobex.wallpaper.ui.main

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.util.Navigation as AppNavigator

class WallpaperResultListener(
    private val activity: MainActivity,
    private val kind: Int,
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                when (bundle.getString("result_detail_code")) {
                    "to_wallpaper_detail" -> {
                        activity.pushWallpaper?.let { wallpaper ->
                            AppNavigator.createDetailIntent(activity, "push", wallpaper).also {
                                // The detail intent, built with source "push", gets
                                // has_push_wallpaper set to true before it is started.
                                it.putExtra("has_push_wallpaper", true)
                                activity.startActivity(it)
                            }
                        }
                    }
                }
            }

            else -> {
                when (bundle.getString("result_push_code")) {
                    "to_wallpaper_detail" -> {
                        activity.pushWallpaper?.let { wallpaper ->
                            AppNavigator.createDetailIntent(activity, "push", wallpaper).also {
                                // Same as the kind 0 branch: only the bundle key that is read
                                // differs.
                                it.putExtra("has_push_wallpaper", true)
                                activity.startActivity(it)
                            }
                        }
                    }
                }
            }
        }
    }
}
