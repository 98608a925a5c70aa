/*
 * Handles a tap on the widget dialog's action. It ignores taps while the progress bar is shown and
 * first requires exact-alarm scheduling. Weather widgets then need fine location before their
 * weather is refreshed, and every other widget is pinned straight away. Missing location
 * permission is requested through the theme fragment, with a rationale text chosen by Android
 * version.
 */
package com.valvobex.wallpaper.widget.dialog

import android.Manifest
import android.os.Build
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.widget.fragment.ThemeDetailWidgetFragment
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetInfo
import app.util4.AppUtils
import com.bumptech.glide.requestPermissionsWithRationale

class WidgetItemClickListener(
    private val dialog: WidgetDialogPresenter,
    private val widgetInfo: WidgetInfo,
    private val fragmentActivity: FragmentActivity,
    private val themeFragment: ThemeDetailWidgetFragment,
    private val key: String
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val pb = dialog.binding?.progressLayout
        if (pb != null) {

            val progress = pb.progressBar?.isVisible
            // Taps are dropped while the progress bar is visible. A missing binding or progress
            // bar does not block the tap.
            if (progress == true) {
                return
            }
        }
        val category = widgetInfo.widgetCategory
        // Without exact-alarm permission the settings screen opens and this tap ends, so the user
        // must tap again after granting it.
        if (!AppUtils.canScheduleExactAlarms(fragmentActivity)) {
            AppUtils.openExactAlarmSettings(fragmentActivity)
            return
        }
        if (WidgetCategory.WEATHER == category) {
            var hasFine = AppUtils.hasFineLocationPermission(fragmentActivity)
            if (!hasFine) {
                // Below Android 10 (Q), fine and coarse location are requested together from the
                // fragment with the system rationale. From Q on, a rationale dialog is shown and
                // its click is handled by PermissionRequestAction.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val rationale = fragmentActivity.getString(R.string.permission_location_rationale_system)
                    themeFragment.requestPermissionsWithRationale(
                        rationale,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    );
                } else {
                    // This application-wide flag is set before the rationale is shown, and nothing
                    // here clears it.
                    WallpaperApplication.getInstance().isRequestingPermission = true
                    val rationale = fragmentActivity.getString(R.string.permission_location_rationale_upper_system)
                    AppUtils.showPermissionRationaleWithClick(
                        fragmentActivity,
                        rationale,
                        PermissionRequestAction(themeFragment, fragmentActivity)
                    )
                }
            }
            // hasFine is read once, before any request, so a grant made during this tap does not
            // start a refresh; the user has to tap again.
            if (hasFine){
                dialog.refreshWeather(fragmentActivity, widgetInfo, key)
            }
        } else {
            // Every non-weather category is pinned directly, with no location check.
            dialog.pinWidget(fragmentActivity, widgetInfo, key)
        }

    }
}
