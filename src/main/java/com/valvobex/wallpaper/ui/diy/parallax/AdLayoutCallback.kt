/*
 * Applies the shared native-ad styling to the parallax screen's ad layout each time it is invoked
 * as a no-argument callback.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import com.valvobex.wallpaper.ui.diy.DiyUtils
import app.databinding.ParallaxActivityBinding

internal class AdLayoutCallback(
    private val activity: DiyParallaxActivity
) : () -> Unit {

    override fun invoke() {
        val binding = activity.binding as ParallaxActivityBinding
        DiyUtils.styleNativeAd(binding.adLayout)
    }
}
