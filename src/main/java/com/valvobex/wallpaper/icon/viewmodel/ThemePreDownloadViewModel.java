package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.p0_2;

import kotlinx.coroutines.E_2;
import kotlinx.coroutines.flow.N0_2;

public final class ThemePreDownloadViewModel extends p0_2 {
    public final N0_2 eventFlow = kotlinx.coroutines.flow.i_2.a(0, 7, null);

    /**
     * Each call starts a separate downloadTheme coroutine. Repeated calls are not merged here.
     */
    public final void downloadTheme() {
        E_2.z(androidx.lifecycle.m_2.k(this), null, null, new ThemePreDownloadViewModel$downloadTheme$1(this, null), 3);
    }
}
