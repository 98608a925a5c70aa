package com.valvobex.wallpaper.ui.subscribe

import com.xm.play.billing.BillingSkuSourceProvider
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.refreshSubscribeStateCoroutine() {
  // Gets the provider on each call rather than keeping a reference to it.
  BillingSkuSourceProvider.get().refresher.refresh()
}
