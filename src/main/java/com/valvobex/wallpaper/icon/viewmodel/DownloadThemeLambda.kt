/*
 * Emits simulated download progress to eventFlow, ending with 100.
 */
package com.valvobex.wallpaper.icon.viewmodel

import kotlinx.coroutines.delay
import kotlin.random.Random
import kotlin.random.nextInt

suspend fun ThemePreDownloadViewModel.downloadTheme() {
    // Simulated progress: three random steps, then completion.
    var progress = Random.nextInt(15 until 30)
    for (step in 0 until 3) {
        delay(500L)
        // Each step adds 0 to 23 to the last value, so steps peak at 98, below the final 100.
        progress = Random.nextInt(progress..progress + 23)
        eventFlow.emit(progress)
        delay(500L)
    }
    eventFlow.emit(100)
}
