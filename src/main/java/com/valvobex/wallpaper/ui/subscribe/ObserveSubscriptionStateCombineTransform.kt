package com.valvobex.wallpaper.ui.subscribe

import kotlinx.coroutines.flow.FlowCollector

// Emits whether any of the combined subscription flags is true
internal suspend fun FlowCollector<Boolean>.observeSubscriptionStateCombineTransform(
  array: Array<Boolean>
) {
  // An empty array emits false, so no combined flags means no subscription.
  emit(array.contains(true))
}
