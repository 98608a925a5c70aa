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

    public SettingsViewModel() {
        MutableLiveData liveData = new MutableLiveData();
        this.mutableResult = liveData;
        this.result = liveData;
    }
}
