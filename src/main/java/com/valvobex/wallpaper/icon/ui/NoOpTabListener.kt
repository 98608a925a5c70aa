/*
 * Implements every tab selection callback with an empty body, so registering it reacts to no tab
 * events at all.
 */
package com.valvobex.wallpaper.icon.ui

import com.google.android.material.tabs.TabLayout

class NoOpTabListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // No-op
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // No-op
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // No-op
    }
}
