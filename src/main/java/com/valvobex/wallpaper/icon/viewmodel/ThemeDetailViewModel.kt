/*
 * Holds the theme detail screen's native ad: loadAd takes at most one fresh ad from the
 * theme_detail_native slot and posts the fetch flag to visible.
 */
package com.valvobex.wallpaper.icon.viewmodel

import ads.AdRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ThemeDetailViewModel : ViewModel() {
  private val mutableVisible = MutableLiveData<Boolean>()
  val visible: MutableLiveData<Boolean> = mutableVisible

  private val mutableAdLoaded = MutableLiveData<Boolean>()
  val adLoaded: MutableLiveData<Boolean> = mutableAdLoaded

  var loadedAd: Any? = null

  init {
    MutableLiveData<Boolean>()
  }

  fun loadAd(fetch: Boolean) {
    // Once an ad is held, later calls leave both loadedAd and visible unchanged.
    if (loadedAd == null) {
      if (fetch) {
        loadedAd = AdRegistry.slots.firstOrNull { it.oid == "theme_detail_native" }?.takeNextAd()?.takeIf { it.isFresh() }?.ad
      }
      mutableVisible.setValue(fetch)
    }
  }
}
