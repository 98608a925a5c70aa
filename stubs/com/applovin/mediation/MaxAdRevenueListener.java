// Stand-in for AppLovin MAX's MaxAdRevenueListener; the stand-in ads earn nothing, so it is never
// called; see MaxStandIn.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
