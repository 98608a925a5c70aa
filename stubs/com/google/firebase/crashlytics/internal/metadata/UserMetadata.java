// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.List;

public final class UserMetadata {
    private final List<Object> rolloutsState = new ArrayList<>();

    /** Replaces the recorded rollouts. */
    public static void b(UserMetadata metadata, List<?> rollouts) {
        synchronized (metadata.rolloutsState) {
            metadata.rolloutsState.clear();
            metadata.rolloutsState.addAll(rollouts);
        }
    }
}
