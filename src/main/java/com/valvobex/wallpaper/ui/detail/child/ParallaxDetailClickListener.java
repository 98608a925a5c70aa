/*
 * Forwards a click on a view to the fragment's view model by calling onViewClicked.
 */
package com.valvobex.wallpaper.ui.detail.child;

import android.view.View;

public final class ParallaxDetailClickListener implements View.OnClickListener {
    /**
     * Case 0 and every other value make the same onViewClicked call, so the type never changes
     * what a click does.
     */
    public final int type;
    public final ParallaxDetailTestFragment fragment;

    public ParallaxDetailClickListener(ParallaxDetailTestFragment parallaxDetailTestFragment, int i) {
        this.type = i;
        this.fragment = parallaxDetailTestFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.getViewModel().onViewClicked();
                return;
            default:
                this.fragment.getViewModel().onViewClicked();
                return;
        }
    }
}
