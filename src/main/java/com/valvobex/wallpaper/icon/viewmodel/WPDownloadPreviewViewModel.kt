/*
 * Holds the unlock flag for the wallpaper download preview and, on unlock, takes an ad from the
 * "WPDownloadPreviewPop" slot. promptState is exposed but never set in this class.
 */
package com.valvobex.wallpaper.icon.viewmodel

import ads.AdRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WPDownloadPreviewViewModel : ViewModel() {

    val unlockedState = MutableLiveData<Boolean>()
    val unlockedStateLive: LiveData<Boolean> = unlockedState

    val promptState = MutableLiveData<Boolean>()
    val promptStateLive: LiveData<Boolean> = promptState

    var loadedAd: Any? = null

    init {
        // Unused LiveData instance
        MutableLiveData<Any>()
    }

    /**
     * loadedAd keeps the slot's next ad only when isFresh is true. A false flag leaves it
     * untouched.
     */
    fun updateUnlockState(unlocked: Boolean) {
        if (unlocked) {
            val loader = AdRegistry.slots
                .firstOrNull { it.oid == "WPDownloadPreviewPop" }
                ?.takeNextAd()
            loadedAd = if (loader != null && loader.isFresh()) loader.ad else null
        }
        unlockedState.value = unlocked
    }
}
