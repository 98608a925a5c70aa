// Stand-in for the Mintegral (Mbridge) SDK's internal logger com.mbridge.msdk.foundation.tools (o0 under its
// shrunk name). a logs at debug level, b at error level, both to android.util.Log under the caller's tag.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class o0_2 {
    private o0_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void b(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
