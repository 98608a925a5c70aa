// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.vungle.ads.internal.ui;

import android.webkit.WebView;

public final class VungleWebClient {
    /** Runs the ad's page-ready notification in the web view. */
    public static void a(VungleWebClient client, WebView webView) {
        webView.evaluateJavascript("window.vungle && window.vungle.mraidBridge && window.vungle.mraidBridge.notifyReady()", null);
    }
}
