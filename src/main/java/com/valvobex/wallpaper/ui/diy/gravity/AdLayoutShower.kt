package com.valvobex.wallpaper.ui.diy.gravity

import com.valvobex.wallpaper.ui.diy.DiyUtils

/**
 * Applies the ad styling to the activity's ad layout.
 */
internal class AdLayoutShower(private val activity: DiyGravityActivity) : () -> Unit {
    override fun invoke() {
        // Styling only; nothing here shows or loads an ad.
        activity.binding.apply {
            DiyUtils.styleNativeAd(adLayout)
        }
    }
}
