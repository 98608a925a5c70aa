// Stand-in for Google Mobile Ads' ResponseInfo: no ad server answered, so there is no response id and
// no mediation adapter; see AdStandIn.
package com.google.android.gms.ads;

public final class ResponseInfo {

    ResponseInfo() {}

    /** The adapter that served the ad; none does in the stand-in. */
    public String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public String toString() {
        return "{\"Response ID\":\"null\",\"Mediation Adapter Class Name\":\"null\","
                + "\"Adapter Responses\":[]}";
    }
}
