// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.vungle.ads.internal.platform;

import androidx.core.util.Consumer;
import kotlin.Unit;

public final class AndroidPlatform {
    /** Tells the consumer that the platform check has finished. */
    public static void a(AndroidPlatform platform, Consumer<Unit> consumer) {
        consumer.accept(Unit.INSTANCE);
    }
}
