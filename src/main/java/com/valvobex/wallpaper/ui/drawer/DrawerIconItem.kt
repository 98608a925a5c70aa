/*
 * Drawer row data: an optional icon, label text and a click handler.
 */
package com.valvobex.wallpaper.ui.drawer

import android.graphics.drawable.Drawable
import android.view.View

class DrawerIconItem(
    val icon: Drawable?,
    val iconText: CharSequence,
    val onClick: (View) -> Unit
) : DrawerItem
