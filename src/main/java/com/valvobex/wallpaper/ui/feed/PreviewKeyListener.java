/*
 * Intercepts key events on the preview fragment's dialog. The back key clears the view model's
 * loaded ad and dismisses the fragment, allowing state loss.
 */
package com.valvobex.wallpaper.ui.feed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewViewModel;

public final class PreviewKeyListener implements DialogInterface.OnKeyListener {
    public final WallpaperPreviewFragment fragment;

    public PreviewKeyListener(WallpaperPreviewFragment wallpaperPreviewFragment) {
        this.fragment = wallpaperPreviewFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the back key is consumed; the fragment closes when it is released.
        if (keyCode != 4) {
            return false;
        }
        // Action 1 is KeyEvent.ACTION_UP. The down event also returns true, so both halves of the
        // back press are consumed, but the work runs only once.
        if (keyEvent.getAction() == 1) {
            WallpaperPreviewFragment wallpaperPreviewFragment = this.fragment;
            ((ThemeBottomPreviewViewModel) wallpaperPreviewFragment.getViewModel()).setLoadedAd(null);
            com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(wallpaperPreviewFragment);
        }
        return true;
    }
}
