// Stand-in for AppLovin MAX's MaxAd: an ad a MAX load delivered; see MaxStandIn.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getPlacement();

    double getRevenue();
}
