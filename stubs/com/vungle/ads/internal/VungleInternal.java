// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.vungle.ads.internal;

import com.vungle.ads.BidTokenCallback;
import kotlin.i_2;

public final class VungleInternal {
    /** Hands the collected token (or the lack of one) to the callback. */
    public static void a(BidTokenCallback callback, i_2<String> token) {
        if (token.a != null && !token.a.isEmpty()) callback.onBidTokenCollected(token.a);
        else callback.onBidTokenError("Bid token is not available");
    }
}
