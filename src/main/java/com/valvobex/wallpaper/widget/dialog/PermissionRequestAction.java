/*
 * An action with two modes, chosen by which constructor is used. Mode 0 opens the device location
 * settings from a FragmentActivity. Mode 1 asks a ThemeDetailWidgetFragment for fine and coarse
 * location permissions with request code 1111, so the answer returns to that fragment's
 * permission-result callback.
 */
package com.valvobex.wallpaper.widget.dialog;

import androidx.fragment.app.FragmentActivity;

import com.valvobex.wallpaper.widget.fragment.ThemeDetailWidgetFragment;
import com.valvobex.wallpaper.widget.utils.DeviceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionRequestAction implements Function0<Unit> {
    /**
     * 0 means activity holds a FragmentActivity and 1 a ThemeDetailWidgetFragment; invoke casts
     * according to this value.
     */
    public final int action;
    public final Object activity;

    public PermissionRequestAction(FragmentActivity k2) {
        this.action = 0;
        this.activity = k2;
    }

    /**
     * The FragmentActivity argument is not stored by this constructor.
     */
    public PermissionRequestAction(ThemeDetailWidgetFragment fragment, FragmentActivity k2) {
        this.action = 1;
        this.activity = fragment;
    }

    @Override
    public final Unit invoke() {
        int i = this.action;
        Object obj = this.activity;
        switch (i) {
            case 0:
                int i2 = DeviceUtils.screenWidth;
                DeviceUtils.openLocationSettings((FragmentActivity) obj);
                return Unit.INSTANCE;
            default:
                ((ThemeDetailWidgetFragment) obj).requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1111);
                return Unit.INSTANCE;
        }
    }
}
