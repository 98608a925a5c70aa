package com.valvobex.wallpaper.icon.ui;

import android.content.Intent;

import kotlin.Result;
import kotlin.ResultKt;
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
                    // its Result dropped, so invoke never throws and always returns Unit.
                    Result.Companion companion = Result.Companion;
                    activity.startActivity(
                            new Intent("android.intent.action.MAIN").setFlags(67108864).addCategory("android.intent.category.HOME"));
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(th));
                }
                return Unit.INSTANCE;
        }
    }
}
