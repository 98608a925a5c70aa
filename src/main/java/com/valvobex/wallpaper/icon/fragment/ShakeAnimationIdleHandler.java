/*
 * Idle handler that plays a shake on a ThemeListFragment the first time the message queue goes
 * idle, unless app.util.z_2.H returns true for the fragment. Each animated value goes to a
 * TranslationUpdateListener built around the fragment.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.animation.ValueAnimator;
import android.os.MessageQueue;
import android.view.animation.LinearInterpolator;

public final class ShakeAnimationIdleHandler implements MessageQueue.IdleHandler {
    @Override
    public final boolean queueIdle() {
        ThemeListFragment themeListFragment = this.fragment;
        if (!app.util.z_2.H(themeListFragment)) {
            // Values run from 0 to 12 and back to 0. With repeat count 2 the cycle plays three
            // times at 800 ms each, about 2400 ms in all.
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 12.0f, 0.0f);
            if (ofFloat != null) {
                ofFloat.setInterpolator(new LinearInterpolator());
            }
            if (ofFloat != null) {
                ofFloat.setRepeatCount(2);
            }
            if (ofFloat != null) {
                ofFloat.setDuration(800L);
            }
            if (ofFloat != null) {
                ofFloat.addUpdateListener(new TranslationUpdateListener(themeListFragment));
            }
            if (ofFloat != null) {
                ofFloat.start();
            }
        }
        // Run only once.
        return false;
    }

    public ShakeAnimationIdleHandler(ThemeListFragment themeListFragment) {
        this.fragment = themeListFragment;
    }

    public final ThemeListFragment fragment;
}
