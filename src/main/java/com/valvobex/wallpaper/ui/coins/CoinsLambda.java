/*
 * A Function0 that returns a ViewModel factory chosen by kind. Kind 0 builds an activity-scoped
 * factory for a CoinsCenterActivity, and any other kind builds a fragment-scoped one for a
 * NewUserRewardDialogFragment. The target must match that type, or the cast throws.
 */
package com.valvobex.wallpaper.ui.coins;

import kotlin.jvm.functions.Function0;
import wallpaper.util.WallpaperUtils;

public final class CoinsLambda implements Function0 {
    public final int kind;

    public final Object target;

    public CoinsLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }


    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                int requestCode = CoinsCenterActivity.requestCode;
                return WallpaperUtils.createActivityViewModelFactory((CoinsCenterActivity) target);
            }
            default: {
                return WallpaperUtils.createFragmentViewModelFactory((NewUserRewardDialogFragment) target);
            }
        }
    }
}
