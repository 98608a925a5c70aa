// Stand-in for Google Mobile Ads' AdValue: the value of a paid event. The stand-in ads earn nothing and
// never report a paid event, so none is ever made; see AdStandIn.
package com.google.android.gms.ads;

public final class AdValue {

    private final String currencyCode;
    private final long valueMicros;

    private AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
