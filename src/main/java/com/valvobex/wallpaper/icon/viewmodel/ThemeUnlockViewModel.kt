/*
 * Decides whether the theme unlock sheet gets a native ad from the "ThemeUnlockNative" slot or a
 * prompt, and relays the sheet's ad load requests and results as LiveData. checkUnlockState makes
 * the choice and calls updateUnlockState, which also fills loadedAd.
 */
package com.valvobex.wallpaper.icon.viewmodel

import ads.AdRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class ThemeUnlockViewModel : ViewModel() {

    val unlockedState = MutableLiveData<Boolean>()
    val unlockedStateLive: LiveData<Boolean> = unlockedState

    val promptState = MutableLiveData<Boolean>()
    val promptStateLive: LiveData<Boolean> = promptState

    var loadedAd: Any? = null

    /** Result of the sheet's native ad load (true loaded, false failed, null handled). */
    val adReadyEvent = MutableLiveData<Boolean?>()

    /** Set to true to ask the sheet to request its native ad; cleared with null once handled. */
    val loadAdEvent = MutableLiveData<Boolean?>()

    fun setAdLoaded(loaded: Boolean) {
        adReadyEvent.value = loaded
    }

    init {
        // Unused LiveData instance
        MutableLiveData<Any>()
    }

    /**
     * When unlocked, loadedAd is replaced by the slot's next ad if it is fresh, else by null. A
     * false flag leaves loadedAd as it was.
     */
    fun updateUnlockState(unlocked: Boolean) {
        if (unlocked) {
            val loader = AdRegistry.slots
                .firstOrNull { it.oid == "ThemeUnlockNative" }
                ?.takeNextAd()
            loadedAd = if (loader != null && loader.isFresh()) loader.ad else null
        }
        unlockedState.value = unlocked
    }

    fun checkUnlockState() {
        // Remove-ads subscribers get false here, so no ad is taken.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            updateUnlockState(false)
            return
        }

        if ((AdRegistry.slots
                .firstOrNull { it.oid == "ThemeUnlockNative" }
                ?.isReady()) == true
        ) {
            updateUnlockState(true)
            return
        }
        // The prompt is raised once, since nothing in this class clears promptState, and a held ad
        // also suppresses it.
        if (promptState.value != null || loadedAd != null) {
            return
        }
        promptState.value = true
    }
}
