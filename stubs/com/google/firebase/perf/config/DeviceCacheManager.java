// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.google.firebase.perf.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceCacheManager {
    private SharedPreferences prefs;

    /** Opens the cache's preferences on the given context. */
    public static void a(DeviceCacheManager manager, Context context) {
        manager.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
    }
}
