// Stand-in for Google Mobile Ads' AdError: code, message and domain of a failed load or show; see
// AdStandIn.
package com.google.android.gms.ads;

public class AdError {

    /** The domain of the errors the SDK itself reports. */
    static final String SDK_DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;
    private final AdError cause;

    public AdError(int code, String message, String domain) {
        this(code, message, domain, null);
    }

    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    public AdError getCause() {
        return cause;
    }

    String fields() {
        return "\"Code\":" + code + ",\"Message\":\"" + message + "\",\"Domain\":\"" + domain
                + "\",\"Cause\":" + (cause == null ? "\"null\"" : cause.toString());
    }

    @Override
    public String toString() {
        return "{" + fields() + "}";
    }
}
