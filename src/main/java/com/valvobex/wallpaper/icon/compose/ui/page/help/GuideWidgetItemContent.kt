/*
 * Looks up one guide entry by its position and draws it as an image, text or a button; only the
 * button reacts to input, and it calls gotoDesktop.
 */
package com.valvobex.wallpaper.icon.compose.ui.page.help

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lorvotec.shortcut.compose.ui.model.GuideWidget

// Content of one row in the guide list, chosen by the widget's type.
@Composable
internal fun LazyItemScope.GuideWidgetItemContent(
    items: List<GuideWidget>,
    index: Int,
    gotoDesktop: () -> Unit
) {
    // Throws if index lies outside items.
    val item = items[index]

    when (item.type) {
        GuideWidget.TYPE_IMG -> GuideImage(item.resId)
        GuideWidget.TYPE_TITLE -> {
            // When formatArgs is null, a title entry draws nothing.
            item.formatArgs?.let { GuideFormattedText(item.resId, it) }
        }

        GuideWidget.TYPE_DES -> GuideTitleText(stringRes = item.resId, formatArgs = item.formatArgs)
        GuideWidget.TYPE_BTN -> GuideButton(onClick = gotoDesktop)
    }
}
