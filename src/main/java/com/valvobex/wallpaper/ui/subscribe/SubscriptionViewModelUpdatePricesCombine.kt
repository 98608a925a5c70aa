/*
 * Emits the latest value from each price flow as one new ArrayList, in input order.
 */
package com.valvobex.wallpaper.ui.subscribe

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ArrayList<Pair<String, String>>>.updatePricesCombine(array: Array<Pair<String, String>>) {
    emit(ArrayList(array.toList()))
}
