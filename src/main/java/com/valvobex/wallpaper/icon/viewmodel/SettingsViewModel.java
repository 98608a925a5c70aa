package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SettingsViewModel extends ViewModel {
    /**
     * result is the same instance as mutableResult, exposed under a second name.
     */
    public final MutableLiveData mutableResult;
    public final MutableLiveData result;
    public String keyword = "";
    public int selectedIndex;
    public int retryCount;
    public final int maxItems = 5;

    /** A reward was recorded: carries the new unlock count (ValueHolder of Integer). */
    public final MutableLiveData unlockEvent = new MutableLiveData();

    /** Rewards recorded for the wallpaper part (one unlocks it). */
    public int wallpaperUnlockTimes;

    /** The theme key the counts are stored under (same as keyword). */
    public String getTimesKey() {
        return keyword;
    }

    /** Rewards recorded for the icon part (same as selectedIndex). */
    public int getIconUnlockTimes() {
        return selectedIndex;
    }

    public void setIconUnlockTimes(int times) {
        selectedIndex = times;
    }

    /** Rewards recorded for the widget part (same as retryCount). */
    public int getWidgetUnlockTimes() {
        return retryCount;
    }

    public void setWidgetUnlockTimes(int times) {
        retryCount = times;
    }

    /** Rewards needed to unlock a part. */
    public int getDownloadAppCounter() {
        return maxItems;
    }

    public int getDownloadNumInTheme() {
        return selectedIndex;
    }

    public int getDownloadWidgetNumInTheme() {
        return retryCount;
    }

    public SettingsViewModel() {
        MutableLiveData liveData = new MutableLiveData();
        this.mutableResult = liveData;
        this.result = liveData;
    }
}
