package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.p0_2;

public final class SettingsViewModel extends p0_2 {
    /**
     * result is the same instance as mutableResult, exposed under a second name.
     */
    public final Q_2 mutableResult;
    public final Q_2 result;
    public String keyword = "";
    public int selectedIndex;
    public int retryCount;
    public final int maxItems = 5;

    public SettingsViewModel() {
        Q_2 liveData = new Q_2();
        this.mutableResult = liveData;
        this.result = liveData;
    }
}
