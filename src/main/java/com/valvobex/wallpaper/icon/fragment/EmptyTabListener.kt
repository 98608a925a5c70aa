/*
 * Tab listener whose three callbacks do nothing, for places that need a listener but no reaction.
 */
package com.valvobex.wallpaper.icon.fragment

import com.google.android.material.tabs.TabLayout

class EmptyTabListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
    }
}
