package com.valvobex.wallpaper.icon.ui

import androidx.compose.runtime.Composable
import com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetPage
import kotlin.jvm.internal.Ref

/**
 * Content of [GuideWidgetActivity]: the widget how-to pager with [pageCount] pages. Back closes
 * the screen, the guide's button sends the user to the home screen to add the widget there.
 */
@Composable
fun GuideWidgetContent(activity: GuideWidgetActivity, pageCount: Ref.IntRef) {
    GuideWidgetPage(
        onFinish = { GoHomeAction(activity, 0).invoke() },
        gotoDesktop = { GoHomeAction(activity, 1).invoke() },
        pageCount = pageCount.element,
    )
}
