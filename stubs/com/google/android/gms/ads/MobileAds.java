// Stand-in for Google Mobile Ads' MobileAds: initialisation has nothing to fetch and reports complete
// later on the main looper; see AdStandIn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static final InitializationStatus STATUS = new InitializationStatus() {};

    private MobileAds() {}

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(STATUS));
        }
    }

    /** No request leaves the device, so the configuration has nothing to apply to. */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {}
}
