/*
 * Supplies the my-wallpapers ViewPager2 with three pages, building each fragment through the
 * MyWallpaperActions factory. It also exposes the tab titles that MyWallpaperResultHandler reads
 * by position.
 */
package com.valvobex.wallpaper.ui.my

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyWallpaperPagerAdapter(
    fragmentActivity: MyWallpaperActivity,
    private val fragmentFactory: MyWallpaperActions,
) : FragmentStateAdapter(fragmentActivity) {

    // Tab titles, in page order
    val titles = ArrayList<String>().apply {
        add(fragmentActivity.getString(2132017735))
        add(fragmentActivity.getString(2132017732))
        add(fragmentActivity.getString(2132017734))
    }

    override fun getItemCount(): Int {
        // Fixed at 3 to match the three titles and the factory's page indices 0 to 2.
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentFactory.invoke(position) as Fragment
    }
}
