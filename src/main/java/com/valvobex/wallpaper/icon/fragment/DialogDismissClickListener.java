/*
 * Click listener that dismisses its dialog. Both selector branches do the same thing, so the
 * selector does not change the behavior, and the clicked view is not read.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int selector;

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }

    public DialogDismissClickListener(Dialog dialog, int i) {
        this.selector = i;
        this.dialog = dialog;
    }
}
