package com.valvobex.wallpaper.ui.subscribe

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.refreshSubscribeStateCoroutine() {
  // Reads the refresher the billing layer registered on each call rather than keeping a reference
  // to it; without one registered nothing is queried.
  SubscriptionStateHelper.purchasesRefresher?.invoke()
}
