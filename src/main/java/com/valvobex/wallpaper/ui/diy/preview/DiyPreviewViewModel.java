/*
 * Holds the wallpaper being previewed and an active flag that is cleared when the model is
 * discarded. It exposes its result stream through a second reference to the same live data.
 */
package com.valvobex.wallpaper.ui.diy.preview;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valvobex.wallpaper.data.model.diy.DiyWallpaper;

public final class DiyPreviewViewModel extends ViewModel {
    public DiyWallpaper wallpaper;
    public final MutableLiveData mutableResult = new MutableLiveData();
    public final MutableLiveData result = this.mutableResult;
    public boolean isActive = false;

    @Override
    public final void onCleared() {
        this.isActive = false;
    }
}
