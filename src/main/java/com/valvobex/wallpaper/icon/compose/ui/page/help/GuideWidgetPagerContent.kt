/*
 * Chooses each pager page's content from its index: page 0 gets a guide list that runs gotoDesktop
 * on click, and page 1 gets one with no click handler.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope

@Composable
@OptIn(ExperimentalPagerApi::class)
internal fun PagerScope.GuideWidgetPagerContent(gotoDesktop: () -> Unit, page: Int) {
    // Any other page index draws nothing.
    when (page) {
        0 -> {
            GuideWidgetList(onClick = gotoDesktop)
        }

        1 -> {
            GuideWidgetList()
        }
    }
}
