// Stand-in for Play Billing's internal logging/bundle helper (zze under its shrunk name):
// zzf reads the billing response code and debug message from a result intent's extras,
// zzl logs a warning under the given tag.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import com.android.billingclient.api.BillingResult;

public final class zze {
    private zze() {
    }

    /** Response code 6 (ERROR) stands for a missing intent, missing extras or a malformed code. */
    public static BillingResult zzf(Intent intent, String tag) {
        if (intent == null) {
            zzl(tag, "Got null intent!");
            return BillingResult.newBuilder().setResponseCode(6)
                    .setDebugMessage("An internal error occurred.").build();
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            zzl(tag, "No extras in the intent");
            return BillingResult.newBuilder().setResponseCode(6)
                    .setDebugMessage("An internal error occurred.").build();
        }
        int code;
        Object value = extras.get("RESPONSE_CODE");
        if (value == null) {
            // No code in the bundle is read as OK.
            code = 0;
        } else if (value instanceof Integer) {
            code = (Integer) value;
        } else {
            zzl(tag, "Unexpected type for bundle response code: " + value.getClass().getName());
            code = 6;
        }
        Object message = extras.get("DEBUG_MESSAGE");
        return BillingResult.newBuilder().setResponseCode(code)
                .setDebugMessage(message == null ? "" : message.toString()).build();
    }

    public static void zzl(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }
}
