// Stand-in for AppLovin MAX's MaxNativeAd: the native ad behind a MaxNativeAdView. The stand-in ads
// have no advertiser page, so a click is only counted (see MaxNativeAdView.b).
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {

    private volatile int clickCount;

    /** Records a click on the ad's views. */
    public void performClick() {
        clickCount++;
    }

    /** Clicks recorded so far. */
    public int getClickCount() {
        return clickCount;
    }
}
