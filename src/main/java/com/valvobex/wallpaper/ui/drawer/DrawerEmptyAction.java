/*
 * A stateless drawer item used through its one shared INSTANCE.
 */
package com.valvobex.wallpaper.ui.drawer;

public final class DrawerEmptyAction implements DrawerItem {
    public static final DrawerEmptyAction INSTANCE = new DrawerEmptyAction();
}
