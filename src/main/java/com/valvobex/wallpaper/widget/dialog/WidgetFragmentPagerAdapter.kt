/*
 * Feeds a ViewPager2 from a list of already-created fragments, and reports the list size as the
 * page count.
 */
package com.valvobex.wallpaper.widget.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class WidgetFragmentPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val fragments: ArrayList<Fragment>
) : FragmentStateAdapter(fragmentActivity) {


    /**
     * Returns the stored instance at that index instead of building a new fragment, so the list
     * must hold one fragment for each page.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]

    }

    override fun getItemCount(): Int {
        return fragments.size
    }


}
