/*
 * Click listener that reports a download result to its ThemeSetAsFragment. Selector 0 sends 0 and
 * any other selector sends 1, so listeners built with 0 and 1 report different results. The
 * clicked view is not read.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final ThemeSetAsFragment owner;
    public final int selector;

    @Override
    public final void onClick(View view) {
        ThemeSetAsFragment owner = this.owner;
        switch (this.selector) {
            case 0: {
                Object companion = ThemeSetAsFragment.Companion;
                owner.sendDownloadResult(0);
                return;
            }
            default: {
                Object companion = ThemeSetAsFragment.Companion;
                owner.sendDownloadResult(1);
                return;
            }
        }
    }

    public TabClickListener(ThemeSetAsFragment themeSetAsFragment, int n) {
        this.selector = n;
        this.owner = themeSetAsFragment;
    }
}
