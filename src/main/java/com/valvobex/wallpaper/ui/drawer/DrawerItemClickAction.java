package com.valvobex.wallpaper.ui.drawer;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DrawerItemClickAction implements Function1 {
    public final int action;
    public final DrawerViewModel owner;

    public DrawerItemClickAction(DrawerViewModel drawerViewModel, int action) {
        this.action = action;
        this.owner = drawerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Codes 0 to 4 call lambdas 0 to 4, codes 5 to 8 call lambdas 6 to 9, and any other code
        // calls lambda 10. The argument must be a View, or the cast throws ClassCastException.
        switch (this.action) {
            case 0:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$0(this.owner, (View) obj);
            case 1:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$1(this.owner, (View) obj);
            case 2:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$2(this.owner, (View) obj);
            case 3:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$3(this.owner, (View) obj);
            case 4:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$4(this.owner, (View) obj);
            case 5:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$6(this.owner, (View) obj);
            case 6:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$7(this.owner, (View) obj);
            case 7:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$8(this.owner, (View) obj);
            case 8:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$9(this.owner, (View) obj);
            default:
                return DrawerViewModel$buildDrawerItems$2.buildDrawerItems$lambda$12$lambda$10(this.owner, (View) obj);
        }
    }
}
