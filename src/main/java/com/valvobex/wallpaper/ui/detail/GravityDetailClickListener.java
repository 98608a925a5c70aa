/*
 * A click listener for a GravityDetailTestFragment that, for every kind, asks the fragment's
 * detail view model to apply.
 */
package com.valvobex.wallpaper.ui.detail;

import android.view.View;

public final class GravityDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final GravityDetailTestFragment fragment;

    public GravityDetailClickListener(GravityDetailTestFragment gravityDetailTestFragment, int i) {
        this.kind = i;
        this.fragment = gravityDetailTestFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind has no effect on the outcome, since both branches make the same call.
        switch (this.kind) {
            case 0:
                this.fragment.getDetailViewModel().requestApply();
                return;
            default:
                this.fragment.getDetailViewModel().requestApply();
                return;
        }
    }
}
