package com.valvobex.wallpaper.icon.viewmodel

import ads.AdRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class WallpaperSetViewModel: ViewModel() {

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
     * Only an unlock refreshes loadedAd: it takes the slot's ad if the loader reports it
     * available, else null. A false call keeps the previous ad.
     */
    fun updateUnlockState(unlocked: Boolean) {
        if (unlocked) {
            val loader = AdRegistry.slots
                .firstOrNull { it.oid == "WallpaperSetNative" }
                ?.takeNextAd()
            loadedAd = if (loader != null && loader.isFresh()) loader.ad else null
        }

        unlockedState.value = unlocked
    }

    /**
     * Subscribers are reported as not unlocked. A ready slot unlocks next. Otherwise the prompt
     * fires at most once.
     */
    fun checkUnlockState() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            updateUnlockState(false)
            return
        }

        if ((AdRegistry.slots
                .firstOrNull { it.oid == "WallpaperSetNative" }
                ?.isReady()) == true
        ) {
            updateUnlockState(true)
            return
        }

        // A prompt value, true or false, or a held ad blocks prompting until promptState is reset
        // to null.
        if (promptState.value != null || loadedAd != null) {
            return
        }

        promptState.value = true
    }

    // The set-as sheet of the theme wallpaper page (TpWallpaperSetFragment) shares this activity
    // scoped model, so a native ad loaded once is reused when the sheet opens again.

    /**
     * The native ad the sheet shows (a Google NativeAd or a MAX LoadedAd): the held [loadedAd],
     * else the "WallpaperSetNative" slot's next fresh ad, which is then held.
     */
    var nativeAd: Any?
        get() {
            if (loadedAd == null && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                loadedAd = NativeAdPlacement.WallpaperSetNative.getAd()
            }
            return loadedAd
        }
        set(value) {
            loadedAd = value
        }

    /** Set to true when an ad is already held and only needs showing. */
    val nativeAdReady = MutableLiveData<Boolean>()
    val nativeAdEvent: LiveData<Boolean> = nativeAdReady

    /** Fires when a load started by [loadNativeAd] has produced an ad. */
    private val mutableShowNativeAdEvent = MutableLiveData<Boolean>()
    val showNativeAdEvent: LiveData<Boolean> = mutableShowNativeAdEvent

    /**
     * Requests a "WallpaperSetNative" ad (nothing for remove-ads subscribers); the sheet hears
     * [showNativeAdEvent] when it is ready. The sheet releases the slot's listeners when its view
     * goes away.
     */
    fun loadNativeAd() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) return
        val placement = NativeAdPlacement.WallpaperSetNative
        if (placement.isAdLoaded()) {
            mutableShowNativeAdEvent.value = true
            return
        }
        placement.addOnLoadListener { mutableShowNativeAdEvent.postValue(true) }
        AdRegistry.currentActivity?.let { placement.load(it) }
    }
}
