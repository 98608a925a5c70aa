package com.valvobex.wallpaper.ui.drawer

/**
 * One row of the drawer list; DrawerAdapter picks the row layout by the item's type. Not sealed:
 * the separator row (DrawerEmptyAction) is a Java class, which may not implement a sealed type.
 */
interface DrawerItem
