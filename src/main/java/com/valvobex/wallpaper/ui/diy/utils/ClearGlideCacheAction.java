/*
 * Opens the app's settings screen for the bridge's activity and returns Boolean.TRUE for callers
 * that expect a boolean result.
 */
package com.valvobex.wallpaper.ui.diy.utils;

import kotlin.jvm.functions.Function0;

public final class ClearGlideCacheAction implements Function0 {
    public final DiyGetImageBridge holder;

    public ClearGlideCacheAction(DiyGetImageBridge diyGetImageBridge) {
        this.holder = diyGetImageBridge;
    }

    @Override
    public final Object invoke() {
        com.bumptech.glide.AppUtilsKt.openAppSettings(this.holder.getCompatActivity());
        return Boolean.TRUE;
    }
}
