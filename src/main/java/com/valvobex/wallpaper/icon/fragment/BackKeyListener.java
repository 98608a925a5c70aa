/*
 * Dialog key listener that closes a theme-preview host when the back key is pressed; the host type
 * depends on the selector. For key code 4 it returns true on both down and up, so the dialog's own
 * back handling never gets the key. It acts only on ACTION_UP (1). Selector 0 dismisses a
 * ThemePreviewFragment; any other selector logs the close event and releases a
 * TpThemePreviewFragment's resources. Other keys return false and pass on.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.base.KeepScreenOnFragment;

import logging.LoggerUtils;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final KeepScreenOnFragment host;
    public final int selector;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (this.selector) {
            case 0:
                Object companion = ThemePreviewFragment.Companion;
                // Back key; act when it is released.
                if (i == 4) {
                    if (keyEvent.getAction() == 1) {
                        ((ThemePreviewFragment) this.host).dismissFragment();
                    }
                    return true;
                }
                return false;
            default:
                Object defaultInstance = TpThemePreviewFragment.Companion;
                if (i == 4) {
                    if (keyEvent.getAction() == 1) {
                        LoggerUtils.logEvent("theme_previewpop_close");
                        ((TpThemePreviewFragment) this.host).releaseResources();
                    }
                    return true;
                }
                return false;
        }
    }

    /**
     * The host must be a ThemePreviewFragment for selector 0 and a TpThemePreviewFragment
     * otherwise, or onKey throws ClassCastException.
     */
    public BackKeyListener(KeepScreenOnFragment keepScreenOnFragment, int i) {
        this.selector = i;
        this.host = keepScreenOnFragment;
    }
}
