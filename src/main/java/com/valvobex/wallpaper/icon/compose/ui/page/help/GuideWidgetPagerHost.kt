/*
 * Shows the guide pages in a full-size horizontal pager and passes each page's index and the
 * desktop callback to GuideWidgetPagerContent; the caller owns the page count and pager state.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun GuideWidgetPagerHost(
    topPadding: Ref.FloatRef,
    pageCount: Int,
    pagerState: PagerState,
    gotoDesktop: () -> Unit
) {
    // This resets the shared padding on every composition, so the pager's top padding is 0 dp and
    // whatever the caller stored there is overwritten.
    topPadding.element = 0f
    HorizontalPager(
        count = pageCount,
        modifier = Modifier.fillMaxSize().padding(top = topPadding.element.dp),
        state = pagerState
    ) {
        GuideWidgetPagerContent(gotoDesktop, it)
    }
}
