/*
 * Passes both tab selection and reselection to MainFragment.onTabChanged with the same arguments,
 * so the two events are handled identically; unselection does nothing.
 */
package com.valvobex.wallpaper.ui.main

import com.google.android.material.tabs.TabLayout

class MainTabSelectedListener(val fragment: MainFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
        MainFragment.onTabChanged(fragment, tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        MainFragment.onTabChanged(fragment, tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
