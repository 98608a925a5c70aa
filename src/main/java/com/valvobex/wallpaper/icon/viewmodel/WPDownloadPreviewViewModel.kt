package com.valvobex.wallpaper.icon.viewmodel

import adcache.AdRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WPDownloadPreviewViewModel : ViewModel() {

    private val unlockedState = MutableLiveData<Boolean>()
    val unlockedStateLive: LiveData<Boolean> = unlockedState

    val promptState = MutableLiveData<Boolean>()
    val promptStateLive: LiveData<Boolean> = promptState

    var loadedAd: Any? = null

    init {
        // Unused LiveData instance
        MutableLiveData<Any>()
    }

    /**
     * This reads the WPDownloadPreviewPop slot. Nothing here checks the subscription, so callers
     * decide when to unlock.
     */
    fun updateUnlockState(unlocked: Boolean) {
        if (unlocked) {
            val loader = AdRegistry.slots
                .firstOrNull { it.oid == "WPDownloadPreviewPop" }
                ?.loader
            loadedAd = if (loader != null && loader.isAvailable()) loader.ad else null
        }
        unlockedState.value = unlocked
    }
}
