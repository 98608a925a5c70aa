package com.valvobex.wallpaper.icon.viewmodel

import ads.AdRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class ThemeBottomPreviewViewModel : ViewModel() {

  val mutableVisible = MutableLiveData<Boolean>()

  private val mutableAdLoaded = MutableLiveData<Boolean>()

  val visible: MutableLiveData<Boolean> = mutableVisible

  val adLoaded: MutableLiveData<Boolean> = mutableAdLoaded

  /**
   * Result of the sheet's native ad load: a loaded ad is taken from the slot and shown (visible
   * true); a failure posts visible false, which hides the ad card.
   */
  fun setAdLoaded(loaded: Boolean) {
    loadAd(loaded)
  }

  /** The ad load result as the sheet's callbacks name it (same LiveData as [visible]). */
  val adLoadResult: MutableLiveData<Boolean>
    get() = mutableVisible

  /** A request to load the sheet's native ad (same LiveData as [adLoaded]). */
  val showAdRequest: MutableLiveData<Boolean>
    get() = mutableAdLoaded

  var loadedAd: Any? = null

  init {
    MutableLiveData<Boolean>()
  }

  /**
   * fetch=true always replaces loadedAd, with null when the cached result is missing or stale.
   * visible mirrors fetch.
   */
  fun loadAd(fetch: Boolean) {
    if (fetch) {
      loadedAd = AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPop" }?.takeNextAd()?.takeIf { it.isFresh() }?.ad
    }
    mutableVisible.setValue(fetch)
  }

  /**
   * Loads the preview ad when its slot is ready.
   * Otherwise posts true to [adLoaded] if nothing has been set and no ad is held.
   */
  fun checkPreviewAd() {
    // Remove-ads subscribers get visible=false. Any ad already held is kept.
    if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
      loadAd(false)
      return
    }
    val ensure = AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPop" }
    if (ensure?.isReady() == true) {
      loadAd(true)
    } else if (mutableAdLoaded.value == null && loadedAd == null) {
      mutableAdLoaded.setValue(true)
    }
  }
}
