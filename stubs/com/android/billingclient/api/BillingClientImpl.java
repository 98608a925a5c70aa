// Stand-in for the Play Billing Library's client implementation, reduced to what the app's
// billing callbacks use: e is its broadcast side (e.c, the purchases-updated listener that
// purchase broadcasts reach), and w(reason, operation, result) logs a failed operation.
package com.android.billingclient.api;

import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BillingClientImpl {
    @NonNull
    public final Broadcasts e;

    public BillingClientImpl(@Nullable PurchasesUpdatedListener listener) {
        e = new Broadcasts(listener);
    }

    public void w(int reason, int operation, @NonNull BillingResult result) {
        Log.w("BillingClient", "Billing operation " + operation + " failed (reason " + reason + "): " + result);
    }

    public static final class Broadcasts {
        @Nullable
        public final PurchasesUpdatedListener c;

        Broadcasts(@Nullable PurchasesUpdatedListener c) {
            this.c = c;
        }
    }
}
