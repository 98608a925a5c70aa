/*
 * Supplies the theme detail pager's pages, one per entry in tabTypes, building the fragment that
 * matches each entry's TabType and passing the activity's wallpaper to it as an argument. tabTypes
 * must be filled before the pager asks for pages, because getItemCount reads its size. Each
 * created fragment is also recorded in fragmentRefs under its position.
 */
package com.valvobex.wallpaper.icon.ui

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.icon.fragment.ChatWallpaperFragment
import com.valvobex.wallpaper.icon.fragment.ThemeIconFragment
import com.valvobex.wallpaper.icon.fragment.WallpaperscreenFragment
import com.valvobex.wallpaper.icon.ui.ThemeDetailActivity.TabType
import pager.FragmentPageAdapter
import java.lang.ref.WeakReference

class ThemeDetailPagerAdapter(val activity: ThemeDetailActivity) : FragmentPageAdapter(activity) {

    val tabTypes = ArrayList<TabType>()
    /**
     * Weak references keyed by page position; a later createFragment for the same position
     * replaces the entry, and this map does not keep the fragment alive.
     */
    val fragmentRefs = SparseArray<WeakReference<Fragment>>()

    override fun getItemCount(): Int {
        return tabTypes.size
    }

    override fun createFragment(position: Int): Fragment {
        val wallpaper = activity.wallpaper
        // A position past the end of tabTypes is treated as OTHER and gets an empty Fragment.
        val tabType = if (position < tabTypes.size) tabTypes[position] else TabType.OTHER
        val fragment = when (tabType) {
            TabType.Lockscreen, TabType.Homescreen -> {
                WallpaperscreenFragment().apply {
                    arguments = Bundle().apply {
                        // wallpaper must be set before any wallpaper-backed tab is built, since a
                        // null value makes the !! throw.
                        putParcelable("wallpaper", wallpaper!!)
                        // Lockscreen shows page 0, homescreen page 1
                        putInt("position", if (tabType == TabType.Lockscreen) 0 else 1)
                    }
                }
            }

            TabType.Icon -> {
                ThemeIconFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("wallpaper", wallpaper!!)
                    }
                }
            }

            TabType.ChatWallpaper -> {
                ChatWallpaperFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("wallpaper", wallpaper!!)
                    }
                }
            }

            else -> {
                Fragment()
            }
        }
        fragmentRefs.put(position, WeakReference(fragment))
        return fragment
    }
}
