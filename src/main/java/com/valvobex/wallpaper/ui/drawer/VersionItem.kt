/*
 * Drawer row holding only a preformatted version label, with no action.
 */
package com.valvobex.wallpaper.ui.drawer

class VersionItem(
    val versionName: String
) : DrawerItem
