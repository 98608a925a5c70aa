// Stand-in for com.google.android.exoplayer2.util.DebugViewProvider (ExoPlayer after 2.14.2, which is the
// version served here): gives a surface view for debug previews of the given size. b is its NONE
// provider (shrunk name): there is no debug preview, so it gives null.
package com.google.android.exoplayer2.util;

import android.view.SurfaceView;
import androidx.annotation.Nullable;

public interface DebugViewProvider {
    @Nullable
    SurfaceView getDebugPreviewSurfaceView(int width, int height);

    @Nullable
    static SurfaceView b(int width, int height) {
        return null;
    }
}
