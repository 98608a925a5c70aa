// Stand-in for the Play Billing Library's table of fixed results (F_2 under its shrunk name):
// l is the result a call gets when the billing service did not answer in time.
package com.android.billingclient.api;

public final class F_2 {
    private F_2() {
    }

    public static final BillingResult l = BillingResult.newBuilder()
            .setResponseCode(-3)
            .setDebugMessage("Timeout communicating with service.")
            .build();
}
