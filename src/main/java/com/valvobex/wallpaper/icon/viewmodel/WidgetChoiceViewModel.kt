/*
 * Chooses between a "WidgetChoiceNative" ad and a prompt for the widget choice screen, and
 * publishes the unlock flag and the prompt flag as LiveData. checkUnlockState is the entry point
 * and routes through updateUnlockState.
 */
package com.valvobex.wallpaper.icon.viewmodel

import ads.AdRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class WidgetChoiceViewModel : ViewModel() {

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
     * An unlock swaps loadedAd for the slot's next ad if it is fresh, else for null, before
     * observers see true.
     */
    fun updateUnlockState(unlocked: Boolean) {
        if (unlocked) {
            val loader = AdRegistry.slots
                .firstOrNull { it.oid == "WidgetChoiceNative" }
                ?.takeNextAd()
            loadedAd = if (loader != null && loader.isFresh()) loader.ad else null
        }
        unlockedState.value = unlocked
    }

    fun checkUnlockState() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            updateUnlockState(false)
            return
        }
        if ((AdRegistry.slots
                .firstOrNull { it.oid == "WidgetChoiceNative" }
                ?.isReady()) == true
        ) {
            updateUnlockState(true)
            return
        }
        // Skips the prompt when promptState already has any value or an ad is held, so it is
        // raised at most once per model.
        if (promptState.value != null || loadedAd != null) {
            return
        }
        promptState.value = true
    }
}
