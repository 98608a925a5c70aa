// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.vungle.ads.internal.persistence;

import java.util.HashMap;
import java.util.Map;

public final class FilePreferences {
    private final Map<String, Object> values = new HashMap<>();

    /** Replaces the stored values with the given ones. */
    public static void a(FilePreferences prefs, HashMap<String, Object> values) {
        synchronized (prefs.values) {
            prefs.values.clear();
            prefs.values.putAll(values);
        }
    }
}
