/*
 * An idle callback that, once the main thread's message queue runs dry, animates a float value on
 * MainFragment through a TranslationUpdateListener.
 */
package com.valvobex.wallpaper.ui.main;

import android.animation.ValueAnimator;
import android.os.MessageQueue;
import android.view.animation.LinearInterpolator;

import app.util.z_2;

public final class MainFragmentIdleHandler implements MessageQueue.IdleHandler {

    public final MainFragment fragment;

    public MainFragmentIdleHandler(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    // Runs a short back-and-forth animation once the main thread is idle.
    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        MainFragment fragment = this.fragment;
        // The animation is skipped entirely when z_2.H(fragment) returns true.
        if (!z_2.H(fragment)) {
            // Values run 0 to 12 and back to 0. With a repeat count of 2 the cycle plays three
            // times at 800 ms each, 2.4 s in total.
            ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 12.0f, 0.0f);
            if (valueAnimatorOfFloat != null) {
                valueAnimatorOfFloat.setInterpolator(new LinearInterpolator());
            }
            if (valueAnimatorOfFloat != null) {
                valueAnimatorOfFloat.setRepeatCount(2);
            }
            if (valueAnimatorOfFloat != null) {
                valueAnimatorOfFloat.setDuration(800L);
            }
            if (valueAnimatorOfFloat != null) {
                valueAnimatorOfFloat.addUpdateListener(new TranslationUpdateListener(fragment));
            }
            if (valueAnimatorOfFloat != null) {
                valueAnimatorOfFloat.start();
            }
        }
        // Returning false removes this handler from the queue, so the animation runs at most once
        // per registration.
        return false;
    }
}
