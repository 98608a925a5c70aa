/*
 * Caches the subscription flag in memory and persists it to preferences.
 */
package com.valvobex.wallpaper.ui.subscribe

import app.utils.SPUtils

internal suspend fun observeSubscriptionStateCollector(value: Boolean) {
  SubscriptionStateHelper.removeAdsCache = value
  SPUtils.putBoolean("key_subs_remove_ads", value)
}
