package com.valvobex.wallpaper.icon.compose.ui.page.help

import androidx.compose.runtime.Composable

/**
 * Wraps GuideWidgetPage as a no-argument composable value for slots expecting content: a single
 * page whose back press and button have no action of their own.
 */
internal val GuideWidgetPageLambda1: @Composable () -> Unit = {
    GuideWidgetPage(onFinish = {}, gotoDesktop = {}, pageCount = 1)
}
