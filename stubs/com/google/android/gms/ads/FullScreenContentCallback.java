// Stand-in for Google Mobile Ads' FullScreenContentCallback: the events of showing a full-screen ad;
// see FullScreenStandIn and AdStandIn.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The error code of showing an ad that was already shown. */
    public static final int ERROR_CODE_AD_REUSED = 1;

    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}
}
