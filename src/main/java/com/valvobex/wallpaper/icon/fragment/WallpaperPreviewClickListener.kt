/*
 * Handles clicks on a wallpaper preview in WallpaperFragment. It either applies the theme at once
 * or, for a locked theme without the remove-ads subscription, logs the click and goes through
 * AdPlacement. While the loading view is visible every click is ignored, so a second click cannot
 * start another ad load.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import app.databinding.PhotoItemBinding
import views.gone
import views.visible
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class WallpaperPreviewClickListener(val fragment: WallpaperFragment) : View.OnClickListener {

    @Suppress("DEPRECATION")
    override fun onClick(v: View?) {
        v?.apply {
            val binding = fragment.binding as PhotoItemBinding
            if (binding.includedBinding.lvLoading.visibility == View.VISIBLE) {
                return
            }

            // Any view other than the unlock and set buttons applies directly.
            if (R.id.unlock != id && R.id.theme_set != id) {
                fragment.applyTheme()
                return
            }

            // Subscribers, themes already unlocked and themes that are not locked skip the ad.
            if (SubscriptionStateHelper.isRemoveAdsSubscribed() || fragment.unlocked || !fragment.locked) {
                fragment.applyTheme()
                return
            }

            val params = Bundle().apply {
                putString("name", fragment.theme.title)
                putString("tab", fragment.typeTab)
                putString("sub_type", "wallpaper")
                putString("click_source", "preview")
            }
            ReportEvents.logLayoutItemWithExtra("theme_ad", "click", params)
            val cm = fragment.requireContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var networkInfo: NetworkInfo? = null
            try {
                networkInfo = cm.activeNetworkInfo
            } catch (e: Exception) {
                // network state unavailable, treated as offline
            }
            // With no connected network the click is handed to app.util.z_2.X and no ad call is
            // made.
            if (networkInfo == null || !networkInfo.isConnected) {
                app.util.z_2.X(fragment)
                return
            }
            // The listener is set before either branch so that both report to fragment.adListener.
            AdPlacement.setListener(fragment.adListener)
            if (AdPlacement.isAdReady()) {
                AdPlacement.showIfConnected(fragment.requireActivity(), true)
            } else {
                binding.includedBinding.tvFreeWithAd.gone()
                binding.includedBinding.lvLoading.visible()
                AdPlacement.showAd(fragment.requireActivity())
            }
        }
    }
}
