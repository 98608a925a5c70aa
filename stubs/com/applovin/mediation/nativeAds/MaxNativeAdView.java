// Stand-in for AppLovin MAX's MaxNativeAdView: inflates the binder's layout into itself and finds the
// call-to-action button by the binder's id (null where the id is -1 or absent); the stand-in's ads bind
// no content into the layout; see MaxNativeAdLoader and AdStandIn.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {

    private final Button callToActionButton;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        View main = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false);
        addView(main);
        callToActionButton = binder.callToActionButtonId == -1
                ? null
                : main.<Button>findViewById(binder.callToActionButtonId);
    }

    public Button getCallToActionButton() {
        return callToActionButton;
    }

    /** The click listener the SDK sets on the ad's asset views: the click goes to the ad. */
    public static void b(MaxNativeAd ad, View view) {
        ad.performClick();
    }
}
