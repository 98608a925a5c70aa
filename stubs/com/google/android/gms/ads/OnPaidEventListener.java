// Stand-in for Google Mobile Ads' OnPaidEventListener; the stand-in ads earn nothing, so it is never
// called; see AdStandIn.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
