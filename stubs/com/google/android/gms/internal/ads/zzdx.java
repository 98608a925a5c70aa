// Stand-in for the Google Mobile Ads SDK's internal logger (zzdx under its shrunk name): zzf logs a message
// under the caller's tag to android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzdx {
    private zzdx() {
    }

    public static void zzf(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
