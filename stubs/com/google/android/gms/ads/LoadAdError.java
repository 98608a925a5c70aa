// Stand-in for Google Mobile Ads' LoadAdError: the AdError of a failed load plus its ResponseInfo; see
// AdStandIn.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    String fields() {
        return super.fields() + ",\"Response Info\":"
                + (responseInfo == null ? "\"null\"" : responseInfo.toString());
    }

    /** The answer to a load when AdStandIn says no fill. */
    static LoadAdError noFill() {
        return new LoadAdError(
                AdRequest.ERROR_CODE_NO_FILL, "No fill.", SDK_DOMAIN, null, new ResponseInfo());
    }
}
