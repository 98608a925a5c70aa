package com.valvobex.wallpaper.icon.fragment

import adcallback.AdCallback2
import ads.AdRegistry
import com.valvobex.wallpaper.misc.ad.AdPlacement

/**
 * Preloads the full-screen ads of the coins center (asked for when the coins center is shown),
 * with the activity now in front.
 */
object CoinsCenterAdsHelper {

    private val interstitials: List<AdPlacement>
        get() = listOf(AdPlacement.DETAIL_ENTER_I, AdPlacement.DIY_PAGE_EXIT_I)

    private val rewards: List<AdPlacement>
        get() = listOf(AdPlacement.DAILY_COINS_REWARD, AdPlacement.CONTINUOUS_COINS_REWARD)

    /** Loads up to [count] interstitials; [onLoaded] runs for each one that is (or gets) loaded. */
    fun getInterstitialAds(count: Int, onLoaded: () -> Unit) = preload(interstitials.take(count), onLoaded)

    /** Loads up to [count] rewarded ads; [onLoaded] runs for each one that is (or gets) loaded. */
    fun getRewardAds(count: Int, onLoaded: () -> Unit) = preload(rewards.take(count), onLoaded)

    private fun preload(placements: List<AdPlacement>, onLoaded: () -> Unit) {
        val activity = AdRegistry.currentActivity ?: return
        for (placement in placements) {
            if (placement.isLoaded()) {
                onLoaded()
                continue
            }
            placement.load(activity, object : AdCallback2() {
                override fun onAdLoaded(oid: String) {
                    AdRegistry.removeListener(oid, this)
                    onLoaded()
                }

                override fun onAdFailed(oid: String, errorMsg: String) {
                    AdRegistry.removeListener(oid, this)
                }
            })
        }
    }
}
