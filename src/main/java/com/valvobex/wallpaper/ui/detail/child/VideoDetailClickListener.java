/*
 * Forwards a click on a view to the video fragment's view model by calling onViewClicked.
 */
package com.valvobex.wallpaper.ui.detail.child;

import android.view.View;

public final class VideoDetailClickListener implements View.OnClickListener {
    /**
     * All three branches (0, 1 and any other value) make the same onViewClicked call, so the type
     * never changes what a click does.
     */
    public final int type;
    public final VideoDetailTestFragment fragment;

    public VideoDetailClickListener(VideoDetailTestFragment videoDetailTestFragment, int i) {
        this.type = i;
        this.fragment = videoDetailTestFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.getViewModel().onViewClicked();
                return;
            case 1:
                this.fragment.getViewModel().onViewClicked();
                return;
            default:
                this.fragment.getViewModel().onViewClicked();
                return;
        }
    }
}
