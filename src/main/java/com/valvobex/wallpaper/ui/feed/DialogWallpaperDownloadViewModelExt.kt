/*
 * Simulates a download in the view model's scope by posting three rising random progress values to
 * mutableCounter, then 100.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.random.Random
import kotlin.random.nextInt

fun WallpaperFeedCounterViewModel.downloadWallpaper() {
    viewModelScope.launch {
        var currentProgress = 0
        // Three random progress steps, then completion
        repeat(3) {
            delay(500)
            // The range is inclusive, so progress never drops: at most 33, 66, then 99 before 100.
            currentProgress = Random.nextInt(currentProgress..currentProgress + 33)
            mutableCounter.value = currentProgress
            delay(500)
        }
        mutableCounter.value = 100
    }
}
