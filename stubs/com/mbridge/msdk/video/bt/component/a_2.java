// Stand-in for the Mintegral (Mbridge) SDK's internal bridge component (a under its shrunk name) that
// passes an error message to its web side; here a logs the target and the message (android.util.Log).
package com.mbridge.msdk.video.bt.component;

import android.util.Log;

public class a_2 {
    private static final String TAG = "MbridgeBTComponent";

    public void a(Object target, String message) {
        Log.e(TAG, "error for " + target + ": " + message);
    }
}
