package com.valvobex.wallpaper.ui.drawer

/**
 * One row of the drawer list; DrawerAdapter picks the row layout by the item's type.
 */
sealed interface DrawerItem
