/*
 * Page-change listener whose onPageSelected does nothing; the other callbacks keep
 * SimpleOnPageChangeListener's empty defaults.
 */
package com.valvobex.wallpaper.icon.fragment;

public final class EmptyPageChangeListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener {
    @Override
    public final void onPageSelected(int i) {
    }
}
