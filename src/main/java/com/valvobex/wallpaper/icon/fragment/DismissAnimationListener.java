/*
 * Closes a dialog once its dismiss animation finishes. Start and repeat events do nothing, and
 * when the animation ends the dialog is dismissed only while the fragment's dismissTarget is
 * non-null. The type field picks a switch branch, but every branch shown behaves the same way.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.app.Dialog;
import android.view.animation.Animation;

public final class DismissAnimationListener implements Animation.AnimationListener {
    public final int type;

    public final Dialog dialog;

    public final ThemeIconFragment fragment;

    public DismissAnimationListener(ThemeIconFragment fragment, Dialog dialog, int t) {
        type = t;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    private final void onAnimationEnd$finishAnimation(Animation animation) {
    }

    private final void onAnimationEnd$cancelAnimation(Animation animation) {
    }

    private final void onAnimationEnd$skipAnimation(Animation animation) {
    }

    private final void onAnimationEnd$resetAnimation(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
        switch (type) {
            case 0:
                return;
            default:
                return;
        }
    }

    public void onAnimationStart(Animation animation) {
        switch (type) {
            case 0:
                return;
            default:
                return;
        }
    }

    /**
     * Both branches check fragment.dismissTarget at the moment the animation ends rather than when
     * the listener was built, so clearing that field first leaves the dialog showing.
     */
    public void onAnimationEnd(Animation animation) {
        switch (type) {
            case 0:
                if (fragment.dismissTarget != null) {
                    dialog.dismiss();
                    break;
                }
                return;
            default:
                if (fragment.dismissTarget != null) {
                    dialog.dismiss();
                    break;
                }
                return;
        }
    }
}
