// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.vungle.ads.internal.load;

public final class DefaultAdLoader$fetchAdMetadata$1 {
    /** The metadata fetch failed. */
    public static void a(DefaultAdLoader loader, Throwable error) {
        loader.onMetadataFailed(error);
    }
}
