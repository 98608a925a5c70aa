/*
 * When the dialog is dismissed, this clears the owner fragment's loader reference. Selector 0
 * calls ChangeIconFragment.setLoader(null), and any other selector sets ThemeIconFragment.loader
 * to null directly. The owner must be the fragment type that matches the selector, or the cast
 * throws.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.content.DialogInterface;

import app.base.BindingFragment;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final BindingFragment owner;
    public final int selector;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.selector) {
            case 0:
                ((ChangeIconFragment) this.owner).setLoader(null);
                return;
            default:
                ((ThemeIconFragment) this.owner).loader = null;
                return;
        }
    }

    public DialogDismissListener(BindingFragment bindingFragment, int i) {
        this.selector = i;
        this.owner = bindingFragment;
    }
}
