/*
 * A CountDownTimer that sends one countdown to every fragment in a shared CountdownState, ticking
 * every 1000 ms. Each tick stores the remaining time in the state and passes it to each subscribed
 * fragment. On finish it zeroes the time and handles each fragment: if its count is still below
 * the required count, it disables the dialog's claim button and shows 00:00:00. It then marks the
 * fragment finished, hides its shadow layout, saves a finish preference and reports an event.
 */
package com.valvobex.wallpaper.misc.util;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.utils.SPUtils;
import app.views.ThemeIconViews;
import com.lihang.ShadowLayout;
import com.valvobex.wallpaper.icon.fragment.ThemeIconFragment;
import com.valvobex.wallpaper.misc.report.ReportEvents;

import java.util.ArrayList;

public final class IconCountdownTimer extends CountDownTimer {

    public final CountdownState state;


    public IconCountdownTimer(long millisInFuture, CountdownState state) {
        super(millisInFuture, 1000L);
        this.state = state;
    }

    @Override
    public final void onFinish() {
        this.state.remainingMillis = 0L;
        for (ThemeIconFragment fragment : ((ArrayList<ThemeIconFragment>) state.fragments)) {
            Dialog dialog = fragment.dialog;
            // Fragments that already reached the required count keep their dialog untouched.
            if (dialog != null && fragment.currentCount < fragment.requiredCount) {
                View claimButton = dialog.findViewById(2131362152);
                claimButton.setBackgroundResource(2131230982);
                claimButton.setClickable(false);
                ((TextView) dialog.findViewById(2131363485)).setText("00:00:00");
            }
            fragment.finished = true;
            ThemeIconViews views = fragment.views;
            if (views != null) {
                View shadowLayout = (ShadowLayout) views.shadowLayout;
                if (shadowLayout != null) {
                    shadowLayout.setVisibility(View.GONE);
                }
            }
            // Runs once per subscribed fragment; with an empty list nothing is saved or reported.
            SPUtils.INSTANCE.putBoolean("pref_theme_icon_finish", true);
            Bundle bundle = new Bundle();
            bundle.putString("type", String.valueOf(fragment.currentCount));
            ReportEvents.reportEvent("w_theme_icon_activity", "get", bundle);
        }

    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Stored before the loop, so the state keeps the latest value even when there are no
        // subscribers.
        this.state.remainingMillis = millisUntilFinished;
        for (ThemeIconFragment fragment : ((ArrayList<ThemeIconFragment>) state.fragments)) {
            fragment.updateCountdown(state.remainingMillis);
        }
    }

}
