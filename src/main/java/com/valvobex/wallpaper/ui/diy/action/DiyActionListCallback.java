/*
 * Receives a list and submits it to the DIY action activity's adapter, returning Unit.
 */
package com.valvobex.wallpaper.ui.diy.action;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DiyActionListCallback implements Function1 {
    public final DiyActionActivity activity;

    public DiyActionListCallback(DiyActionActivity diyActionActivity) {
        this.activity = diyActionActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to List without a check, so a value of any other type throws
        // ClassCastException before the adapter is reached.
        List list = (List) obj;
        this.activity.getAdapter().submitList(list);
        return Unit.INSTANCE;
    }
}
