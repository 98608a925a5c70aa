// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.facebook.appevents.aam;

import android.view.View;
import android.view.ViewTreeObserver;

public final class MetadataViewObserver implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /** Watches focus changes in the view's tree. */
    public static void a(View root, MetadataViewObserver observer) {
        root.getViewTreeObserver().addOnGlobalFocusChangeListener(observer);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    }
}
