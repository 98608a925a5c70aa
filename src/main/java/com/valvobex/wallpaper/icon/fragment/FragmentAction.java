/*
 * Function0 bound to a ThemesFragment whose result depends on the selector. Selector 0 returns the
 * view-model factory that WallpaperUtils builds for the fragment. Any other selector loads the
 * ThemeBottomNative ad for the fragment's activity and returns Unit; with no activity attached,
 * nothing is loaded.
 */
package com.valvobex.wallpaper.icon.fragment;

import androidx.fragment.app.Fragment;

import com.valvobex.wallpaper.misc.ad.NativeAdPlacement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import wallpaper.util.WallpaperUtils;

public final class FragmentAction implements Function0 {
    public final ThemesFragment fragment;
    public final int selector;

    @Override
    public final Object invoke() {
        Fragment fragment = this.fragment;
        switch (this.selector) {
            case 0: {
                Object companion = ThemesFragment.Companion;
                return WallpaperUtils.createFragmentViewModelFactory(fragment);
            }
            default: {
                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    NativeAdPlacement.ThemeBottomNative.load(activity);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public FragmentAction(ThemesFragment themesFragment, int n) {
        this.selector = n;
        this.fragment = themesFragment;
    }
}
