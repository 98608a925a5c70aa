// Stand-in for Google Mobile Ads' InitializationStatus: handed to OnInitializationCompleteListener; see
// MobileAds and AdStandIn.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
