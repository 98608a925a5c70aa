/*
 * Navigates the given NavController with an ActionOnlyNavDirections action when invoked: index 0
 * selects one action id, and any other index selects the other.
 */
package com.valvobex.wallpaper.ui.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController

class DestinationNavigator(
    private val navController: NavController,
    private val destinationIndex: Int
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        when (destinationIndex) {
            0 -> navController.navigate(ActionOnlyNavDirections(2131363369))
            else -> navController.navigate(ActionOnlyNavDirections(2131363368))
        }
    }
}
