/*
 * Reduces the latest states to one flag: true if any is true.
 */
package com.valvobex.wallpaper.ui.subscribe

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.updateSubscriptionStatusCombine(array: Array<Boolean>) {
    emit(array.contains(true))
}
