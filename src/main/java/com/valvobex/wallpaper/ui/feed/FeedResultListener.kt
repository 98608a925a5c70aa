/*
 * Receives results for WallpapersFragment from activity launches and from the fragment result API.
 * An activity result that is RESULT_OK and carries a true "refresh_data" extra marks the view
 * model as needing a refresh and refreshes the wallpaper state. A fragment result with code
 * "to_wallpaper_detail" opens the detail screen for the selected wallpaper.
 */
package com.valvobex.wallpaper.ui.feed

import android.app.Activity.RESULT_OK
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import app.util.Navigation

class FeedResultListener(
    private val fragment: WallpapersFragment,
    private val kind: Int
) : ActivityResultCallback<ActivityResult>, androidx.fragment.app.FragmentResultListener {

    @Suppress("BooleanLiteralArgument")
    override fun onActivityResult(result: ActivityResult) {
        // Both kinds run the same check. Any other result code, missing data or a false or absent
        // extra leaves the feed untouched.
        when (kind) {
            0 -> {
                if (result.resultCode == RESULT_OK) {
                    result.data?.let { data ->
                        if (data.getBooleanExtra("refresh_data", false)) {
                            fragment.viewModel().needsRefresh = true
                            fragment.viewModel().refreshWallpaperState()
                        }
                    }
                }
            }

            else -> {
                if (result.resultCode == RESULT_OK) {
                    result.data?.let { data ->
                        if (data.getBooleanExtra("refresh_data", false)) {
                            fragment.viewModel().needsRefresh = true
                            fragment.viewModel().refreshWallpaperState()
                        }
                    }
                }
            }
        }
    }

    override fun onFragmentResult(key: String, bundle: Bundle) {
        // Only "to_wallpaper_detail" is handled, and only when a wallpaper was selected earlier;
        // any other or missing code, or a null selection, does nothing.
        when (bundle.getString("result_detail_code")) {
            "to_wallpaper_detail" -> {
                fragment.selectedWallpaper?.let { wallpaper ->
                    val intent =
                        Navigation.createDetailIntent(fragment.requireContext(), fragment.source, wallpaper)
                    WallpaperUtils.launchSafely(fragment.detailLauncher, intent)
                }
            }
        }
    }
}
