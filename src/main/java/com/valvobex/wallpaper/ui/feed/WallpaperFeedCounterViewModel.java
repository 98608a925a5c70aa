/*
 * Holds a counter that starts at 0. It is exposed as counter, a second reference to the same live
 * data as mutableCounter.
 */
package com.valvobex.wallpaper.ui.feed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class WallpaperFeedCounterViewModel extends ViewModel {
    public final MutableLiveData mutableCounter = new MutableLiveData(0);
    public final MutableLiveData counter = this.mutableCounter;
}
