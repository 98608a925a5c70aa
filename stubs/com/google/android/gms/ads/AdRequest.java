// Stand-in for Google Mobile Ads' AdRequest: carries nothing, since no request leaves the device; see
// AdStandIn.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a load that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
