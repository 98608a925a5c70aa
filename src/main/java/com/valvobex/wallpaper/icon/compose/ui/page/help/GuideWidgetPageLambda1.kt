package com.valvobex.wallpaper.icon.compose.ui.page.help

import androidx.compose.runtime.Composable

/**
 * Wraps GuideWidgetPage as a no-argument composable value for slots expecting content.
 */
internal val GuideWidgetPageLambda1: @Composable () -> Unit = {
    GuideWidgetPage()
}
