/*
 * Receives integer progress values from a flow and mirrors each one on the pre-download fragment's
 * progress bar and value label.
 */
package com.valvobex.wallpaper.ui.feed;

import com.valvobex.wallpaper.icon.fragment.ShortcutHelper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PreDownloadProgressCollector implements FlowCollector {
    public final WallpaperPreDownloadFragment fragment;

    public PreDownloadProgressCollector(WallpaperPreDownloadFragment wallpaperPreDownloadFragment) {
        this.fragment = wallpaperPreDownloadFragment;
    }

    // Shows the download progress and closes the fragment once it reaches 100%.
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The emitted value must be a Number or the cast throws; it is truncated to an int before
        // use.
        int intValue = ((Number) obj).intValue();
        ShortcutHelper shortcutHelper = WallpaperPreDownloadFragment.Companion;
        WallpaperPreDownloadFragment wallpaperPreDownloadFragment = this.fragment;
        wallpaperPreDownloadFragment.getBinding16().progressBar.setProgress(intValue);
        wallpaperPreDownloadFragment.getBinding16().valueText.setText(androidx.compose.ui.platform.E_2.g(intValue, "%"));
        // Only exactly 100 triggers closing. A value above 100 still updates the bar but never
        // closes.
        if (intValue == 100) {
            if (wallpaperPreDownloadFragment.isResumed()) {
                WallpaperPreDownloadFragment.dismissWithResult(wallpaperPreDownloadFragment);
            } else {
                // When the fragment is not resumed, the closing work is launched with
                // launchWhenResumed, which waits until the fragment reaches the resumed state.
                androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(wallpaperPreDownloadFragment).launchWhenResumed(new WallpaperPreDownloadFragment$initView$2$1$1(wallpaperPreDownloadFragment, null));
            }
        }
        // Returns Unit immediately without suspending, so the flow moves on to the next value.
        return Unit.INSTANCE;
    }
}
