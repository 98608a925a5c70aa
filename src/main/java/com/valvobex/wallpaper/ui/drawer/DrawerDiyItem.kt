package com.valvobex.wallpaper.ui.drawer

/** The DIY banner row at the top of the drawer (layout item_drawer_action_diy). */
object DrawerDiyItem : DrawerItem
