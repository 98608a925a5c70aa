// Stand-in for AppLovin MAX's MaxNativeAdLoader: loads native ads with no network and no real ad. A load
// is answered from AdStandIn, later on the main looper: the given view (left as laid out, as the ad has
// no assets to bind into it) and the ad to onNativeAdLoaded, or a no-fill MaxError to
// onNativeAdLoadFailed.
package com.applovin.mediation.nativeAds;

import adstandin.AdStandIn;
import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStandIn;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private volatile MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in ads earn nothing, so the revenue listener is never called. */
    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void loadAd(MaxNativeAdView nativeAdView) {
        boolean fill = AdStandIn.fills(AdStandIn.Format.NATIVE);
        MaxStandIn.post(() -> {
            MaxNativeAdListener current = listener;
            if (fill) {
                MaxAd ad = MaxStandIn.newAd(MaxAdFormat.NATIVE, adUnitId);
                if (current != null) {
                    current.onNativeAdLoaded(nativeAdView, ad);
                }
            } else if (current != null) {
                current.onNativeAdLoadFailed(adUnitId, MaxStandIn.noFill());
            }
        });
    }

    /** Releases a loaded ad; the stand-in's ads hold nothing to release. */
    public void destroy(MaxAd ad) {}
}
