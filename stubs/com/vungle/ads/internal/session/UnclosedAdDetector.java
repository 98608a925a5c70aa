// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.vungle.ads.internal.session;

import java.util.ArrayList;
import java.util.List;

public final class UnclosedAdDetector {
    private final List<String> unclosed = new ArrayList<>();

    /** Records an ad that was shown and not closed. */
    public static void a(UnclosedAdDetector detector, String adId) {
        synchronized (detector.unclosed) {
            detector.unclosed.add(adId);
        }
    }
}
