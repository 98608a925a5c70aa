package com.valvobex.wallpaper.misc.ad

import adlayout.AdPlacement as AdLayout

/**
 * The placements the main screen and the My tab preload and show, under the names those screens
 * use: each is one of the config-named placements in AdPlacement / NativeAdPlacement.
 */
object AdPlacements {

    /** Interstitial shown when a wallpaper detail is opened from the home feed. */
    val homeInterstitial: AdPlacement get() = AdPlacement.DETAIL_ENTER_I

    /** Interstitial shown on the main screen when the DIY page is left. */
    val mainInterstitial: AdPlacement get() = AdPlacement.DIY_PAGE_EXIT_I

    /** Interstitial around an opened push wallpaper. */
    val pushWallpaperInterstitial: AdPlacement get() = AdPlacement.PUSH_ENTER_I

    /** Rewarded ad that unlocks an ad-locked wallpaper. */
    val unlockReward: AdPlacement get() = AdPlacement.AD_COINS_REWARD

    /** Rewarded ads of the daily and the 7-day check-in. */
    val dailyCheckInAd: AdPlacement get() = AdPlacement.DAILY_COINS_REWARD
    val continuousCheckInAd: AdPlacement get() = AdPlacement.CONTINUOUS_COINS_REWARD

    /** Native ads of the set-success page, the big preview page and the detail page bottom. */
    val successNative: NativeAdPlacement get() = NativeAdPlacement.SuccessNative
    val bigPreviewNative: NativeAdPlacement get() = NativeAdPlacement.WpBigPreviewPageNative
    val detailNative: NativeAdPlacement get() = NativeAdPlacement.DetailBottomNativeBanner

    /** Native ads of the preview pages opened from the My tab (liked and own wallpapers). */
    val preview2: NativeAdPlacement get() = NativeAdPlacement.PreviewNative
    val myPreview: NativeAdPlacement get() = NativeAdPlacement.MyPreviewNative

    /** Layout of the "Apply" native ad (the shared native ad item layout). */
    val APPLY_NATIVE: AdLayout get() = AdLayoutVariant.ITEM
}
