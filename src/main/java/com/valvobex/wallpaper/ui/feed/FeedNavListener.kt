/*
 * Refreshes the wallpaper state right away when navigation lands on the home destination; for any
 * other destination it sets needsRefresh so the refresh can happen later.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.valvobex.wallpaper.R
import androidx.navigation.fragment.NavHostFragment

class FeedNavListener(
    private val fragment: WallpapersFragment
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Reads the controller's current destination through the fragment, not the destination
        // parameter.
        val entry = NavHostFragment.findNavController(fragment).currentDestination
        if (entry != null && entry.id == R.id.home) {
            fragment.viewModel().refreshWallpaperState()
        } else {
            fragment.viewModel().needsRefresh = true
        }
    }
}
