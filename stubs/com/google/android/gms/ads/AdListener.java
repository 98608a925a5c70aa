// Stand-in for Google Mobile Ads' AdListener: the events of an AdLoader's native ads; see AdLoader and
// AdStandIn.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
