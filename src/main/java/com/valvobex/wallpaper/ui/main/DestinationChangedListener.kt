/*
 * Reacts to every navigation destination change in MainActivity. It consumes a one-shot
 * "coin_center" intent extra to open the coins center, picks one of two toolbar navigation icons
 * by whether the destination is top-level, and unlocks the drawer only on the two wallpaper pages.
 */
package com.valvobex.wallpaper.ui.main

import android.os.Bundle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.valvobex.wallpaper.R
import app.util.Navigation as AppNavigator

class DestinationChangedListener(
    private val activity: MainActivity,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        if (activity.intent.getStringExtra("destination") == "coin_center") {
            // Removing the extra before navigating means the coins center opens only once, not
            // again on later destination changes.
            activity.intent.removeExtra("destination")
            AppNavigator.openCoinsCenter(activity, "push", null)
        }
        if (activity.appBarConfiguration.topLevelDestinations.contains(destination.id)) {
            activity.binding.toolbar.setNavigationIcon(2131231479)
        } else {
            activity.binding.toolbar.setNavigationIcon(2131231549)
        }
        when (destination.id) {
            R.id.pageWallpaper, R.id.id_themes_wallpaper -> {
                activity.binding.drawerLayout
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            else -> {
                activity.binding.drawerLayout
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }
}
