/*
 * Runs one of three fragment actions, chosen by type: build a view-model factory, open location
 * settings, or ask for location permissions.
 */
package com.valvobex.wallpaper.icon.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.valvobex.wallpaper.widget.utils.DeviceUtils;
import wallpaper.util.WallpaperUtils;

public final class FragmentTask implements Function0 {
    public final int type;
    public final Object target;

    /**
     * The target's runtime class must match the cast that type leads to in invoke, or invoke
     * throws ClassCastException.
     */
    public FragmentTask(Object t, int type) {
        this.type = type;
        target = t;
    }

    public Object invoke() {
        switch (type) {
            case 0:
                return WallpaperUtils.createFragmentViewModelFactory((ThemeListFragment) target);
            case 1:
                DeviceUtils.openLocationSettings((FragmentActivity) target);
                return Unit.INSTANCE;
            // Any type other than 0 or 1 lands here, and 1111 is the request code Android hands
            // back to the fragment's onRequestPermissionsResult.
            default:
                ((Fragment) target).requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1111);
                return Unit.INSTANCE;
        }
    }

}
