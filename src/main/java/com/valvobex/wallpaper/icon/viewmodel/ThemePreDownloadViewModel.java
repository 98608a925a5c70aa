package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class ThemePreDownloadViewModel extends ViewModel {
    public final MutableSharedFlow eventFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    /**
     * Each call starts a separate downloadTheme coroutine (the simulated progress of
     * DownloadThemeLambda). Repeated calls are not merged here.
     */
    public final void downloadTheme() {
        ThemePreDownloadWork.startSimulatedDownload(this);
    }

    /** Fetches the images of [theme]'s tabs into the image cache, then emits on eventFlow. */
    public final void downloadTheme(Object theme, String tabType) {
        ThemePreDownloadWork.startThemeDownload(this, ThemePreDownloadWork.themeImageUrls(theme));
    }
}
