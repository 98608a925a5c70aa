/*
 * An AnimatorListener whose work on animation end depends on kind, with target cast to the type
 * that kind expects. Kind 0 restarts an ObjectAnimator after a one-second delay. Kind 1 fades out
 * the root of a ContinuousCheckInDialogFragment, and any other kind does the same for a
 * NewUserRewardDialogFragment; each fade ends by running an EndActionRunnable. Start, cancel and
 * repeat events do nothing for any kind.
 */
package com.valvobex.wallpaper.misc.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import app.tasks.EndActionRunnable;

import com.valvobex.wallpaper.ui.coins.ContinuousCheckInDialogFragment;
import com.valvobex.wallpaper.ui.coins.NewUserRewardDialogFragment;

public final class ViewAnimatorListener implements Animator.AnimatorListener {
    /**
     * Selects the branch in onAnimationEnd; it must match the runtime type of target, or the cast
     * there throws ClassCastException.
     */
    public final int kind;

    public final Object target;

    private final void onAnimationBegin(Animator animator) {
    }

    private final void onAnimationFinish(Animator animator) {
    }

    private final void onAnimationFrame(Animator animator) {
    }

    private final void onAnimationIdle(Animator animator) {
    }

    private final void onAnimationLoop(Animator animator) {
    }

    private final void onAnimationPause(Animator animator) {
    }

    private final void onAnimationResume(Animator animator) {
    }

    private final void onAnimationReverse(Animator animator) {
    }

    private final void onAnimationTick(Animator animator) {
    }

    public ViewAnimatorListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch(this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0: {
                ObjectAnimator objectAnimator = (ObjectAnimator)this.target;
                // The start delay stays set on the animator, so any later start of it also waits
                // 1000 ms.
                objectAnimator.setStartDelay(1000);
                objectAnimator.start();
                break;
            }
            case 1: {
                ContinuousCheckInDialogFragment fragment = (ContinuousCheckInDialogFragment)this.target;
                // A fragment that is no longer added is skipped, so its binding is only touched
                // while it is attached.
                if (fragment.isAdded()) {
                    // Animates alpha from its current value to 0, then runs EndActionRunnable with
                    // code 18; the NewUserRewardDialogFragment branch passes 19.
                    fragment.getBinding().rootLayout.animate().alpha(0.0f).withEndAction(new EndActionRunnable(fragment, 18));
                    return;
                }

                break;
            }
            default:{
                NewUserRewardDialogFragment fragment = (NewUserRewardDialogFragment)this.target;
                if (fragment.isAdded()) {
                    fragment.getBinding().rootLayout.animate().alpha(0.0f).withEndAction(new EndActionRunnable(fragment, 19));
                    return;
                }

                return;
            }
        }
    }

    @Override  // android.animation.Animator$AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch(this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
        }
    }

    @Override  // android.animation.Animator$AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch(this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
        }
    }
}
