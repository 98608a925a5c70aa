package com.valvobex.wallpaper.icon.ui;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Type 0 closes the guide screen; any other type sends the user home.
 */
public final class GoHomeAction implements Function0 {
    public final int type;

    public final GuideWidgetActivity activity;

    public GoHomeAction(GuideWidgetActivity activity, int t) {
        type = t;
        this.activity = activity;
    }

    public Object invoke() {
        switch (type) {
            case 0:
                activity.finish();
                return Unit.INSTANCE;
            default:
                // Sends the user back to the launcher's home screen.
                try {
                    // Any launch failure, such as no activity resolving the intent, is caught and
                    // dropped, so invoke never throws and always returns Unit.
                    activity.startActivity(
                            new Intent("android.intent.action.MAIN").setFlags(67108864).addCategory("android.intent.category.HOME"));
                } catch (Throwable th) {
                    // Ignored: the guide stays open.
                }
                return Unit.INSTANCE;
        }
    }
}
