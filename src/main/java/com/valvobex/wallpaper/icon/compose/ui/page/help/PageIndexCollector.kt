/*
 * Copies the pager's current page into shared mutable state: collect suspends, watches currentPage
 * through a snapshot flow and writes each new value until its coroutine is cancelled.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
internal class PageIndexCollector(
    private val pagerState: PagerState,
    private val pageIndex: MutableState<Int>
) {


    private fun PagerState.currentPageOf() = currentPage

    suspend fun collect() {
        // snapshotFlow emits only when the read value changes, so the same page is not written
        // twice in a row.
        snapshotFlow { pagerState.currentPageOf() }
            .collect { page -> pageIndex.value = page }
    }
}
