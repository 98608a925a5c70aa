/*
 * A click listener that branches on kind. Kinds 0 and 1 both ask the AnimDetailTestFragment's
 * detail view model to apply, and any other kind runs back-press handling on a
 * WallpaperPreviewActivity.
 */
package com.valvobex.wallpaper.ui.detail;

import android.view.View;

public final class AnimDetailClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public AnimDetailClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AnimDetailTestFragment) this.target).getDetailViewModel().requestApply();
                return;
            case 1:
                ((AnimDetailTestFragment) this.target).getDetailViewModel().requestApply();
                return;
            // Any kind other than 0 or 1, including negative values, lands here and needs a
            // WallpaperPreviewActivity target.
            default:
                ((WallpaperPreviewActivity) this.target).onBackPressed();
                return;
        }
    }
}
