/*
 * Gathers three callbacks for MyWallpaperActivity. A fragment result reopens the stored
 * pendingDetails when the preview asks for the detail screen. Tab text comes from the pager
 * adapter's titles. A launcher result of 2 shows the MY_HISTORY_I ad placement.
 */
package com.valvobex.wallpaper.ui.my

import android.os.Bundle

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvobex.wallpaper.misc.ad.AdPlacement

class MyWallpaperResultHandler(
    private val activity: MyWallpaperActivity,
) : FragmentResultListener, ActivityResultCallback<Int>, TabLayoutMediator.TabConfigurationStrategy {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (result.getString("result_detail_code")) {
            "to_wallpaper_detail" -> {
                // Nothing happens if no details were stored, since only action 2 sets
                // pendingDetails.
                activity.pendingDetails?.also {
                    activity.openDetails(it)
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val titles = activity.pagerAdapter.titles
        tab.text = if (position >= 0 && position <= titles.size) titles[position] else ""
    }

    override fun onActivityResult(result: Int) {
        // Any result other than 2 is ignored.
        when (result) {
            2 -> {
                AdPlacement.MY_HISTORY_I.showIfConnected(activity, false)
            }
        }
    }

}
