/*
 * Forwards a click on a drawer row to the matching DrawerItemsBuilder handler. It passes the
 * owning DrawerViewModel and the clicked view, and returns Unit.
 */
package com.valvobex.wallpaper.ui.drawer;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawerItemClickAction implements Function1 {
    /**
     * The code is fixed per instance at construction, so each row gets its own instance carrying
     * its own code.
     */
    public final int action;
    public final DrawerViewModel owner;

    /**
     * The constructor takes the view model first and the code second, the reverse of the field
     * order.
     */
    public DrawerItemClickAction(DrawerViewModel drawerViewModel, int action) {
        this.action = action;
        this.owner = drawerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Codes 0 to 9 are the drawer rows in DrawerItemsBuilder's order (subscribe, coins, history,
        // DIY, rate, store page, privacy, then the three section shortcuts). The argument must be a View, or the cast throws ClassCastException.
        switch (this.action) {
            case 0:
                DrawerItemsBuilder.onSubscribeClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 1:
                DrawerItemsBuilder.onGetCoinsClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 2:
                DrawerItemsBuilder.onHistoryClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 3:
                DrawerItemsBuilder.onDiyClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 4:
                DrawerItemsBuilder.onRateClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 5:
                DrawerItemsBuilder.onOpenAppClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 6:
                DrawerItemsBuilder.onPrivacyPolicyClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 7:
                DrawerItemsBuilder.onItemSevenClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            case 8:
                DrawerItemsBuilder.onItemEightClick(this.owner, (View) obj);
                return Unit.INSTANCE;
            // Any code outside 0 to 8, negative ones included, falls through here. For example,
            // code 12 still runs onItemNineClick rather than doing nothing.
            default:
                DrawerItemsBuilder.onItemNineClick(this.owner, (View) obj);
                return Unit.INSTANCE;
        }
    }
}
