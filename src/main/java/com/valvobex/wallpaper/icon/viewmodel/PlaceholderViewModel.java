package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.ViewModel;

import app.utils.SPUtils;

import com.valvobex.wallpaper.icon.model.Theme;
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper;

/**
 * State of a theme's wallpaper tab.
 */
public final class PlaceholderViewModel extends ViewModel {

    /**
     * A theme's wallpaper counts as unlocked with the remove-ads subscription or once its reward
     * was stored under "theme_unlock" + the wallpaper url.
     */
    public boolean isThemeUnlocked(Theme theme) {
        return SubscriptionStateHelper.isRemoveAdsSubscribed()
                || SPUtils.INSTANCE.getBoolean("theme_unlock" + theme.getWallpaper(), false);
    }
}
