/*
 * Acts as a fragment result listener or as a navigation bar item listener, and target must be a
 * DrawerLayout, MainFragment or NavHostController to match that use. Kind 0 results close the
 * start drawer with animation. Other results choose a page from page_index and page_layout. They
 * either route to the themes destination or switch the wallpaper pager, and they navigate to the
 * wallpaper page first when the fragment is hidden.
 */
package com.valvobex.wallpaper.ui.main

import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import com.google.android.material.navigation.NavigationBarView
import com.valvobex.wallpaper.R

class MainResultListener(
    private val target: Any,
    private val kind: Int,
) : FragmentResultListener, NavigationBarView.OnItemSelectedListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                (target as DrawerLayout).closeDrawer(GravityCompat.START, true)
            }

            else -> {
                // Both keys default to -1, which marks them as absent.
                val pageIndex = bundle.getInt("page_index", -1)
                val layout = bundle.getInt("page_layout", -1)
                val fragment = target as MainFragment
                // Section layout 61 opens the themes page instead of a wallpaper tab.
                if (layout == 61) {
                    // A hidden fragment ignores requests for the themes layout.
                    if (!fragment.isVisible) {
                        return
                    }
                    val id = R.id.id_themes_wallpaper
                    val tab = bundleOf("super_theme" to layout)
                    fragment.parentFragmentManager.setFragmentResult("theme_tab_nav", tab)
                    Navigation.findNavController(fragment.requireActivity(), R.id.nav_main).navigate(id, tab, null)
                } else {
                    // Example: page_index 3 with page_layout 7 starts at 3, then moves to the
                    // first section whose layout is 7, if one exists. With both keys absent the
                    // target is 0.
                    var target = pageIndex.takeIf { it != -1 } ?: 0
                    if (layout != -1) {
                        val count = fragment.binding.viewPager.adapter?.count ?: 0
                        // The layout search runs only when the adapter count equals the number of
                        // sections, so pager indices line up with section indices.
                        if (count == fragment.sections?.size) {
                            for (index in 0 until count) {
                                if (fragment.sections?.get(index)?.layout == layout) {
                                    target = index
                                    break
                                }
                            }
                        }
                    }
                    if (target >= 0) {
                        // An index at or past the adapter count is dropped without any navigation.
                        if (target < (fragment.binding.viewPager.adapter?.count ?: 0)) {
                            if (fragment.isVisible.not()) {
                                Navigation.findNavController(fragment.requireActivity(), R.id.nav_main)
                                    .navigate(R.id.pageWallpaper, null, null)
                            }
                            fragment.binding.viewPager.setCurrentItem(target, true)
                        }
                    }
                }
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = target as NavHostController
        // Selecting the destination that is already current does not navigate again. Returning
        // true still shows the item as selected.
        if (navController.currentDestination?.id != item.itemId) {
            navController.navigate(item.itemId, null, null)
        }
        return true
    }
}
