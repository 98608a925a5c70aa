package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Shows [content] in a box that runs [onClick] when tapped. */
@Composable
fun ClickableContent(onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(modifier = Modifier.clickable(onClick = onClick)) {
        content()
    }
}

private val ClickableContentCall: @Composable (() -> Unit, @Composable () -> Unit) -> Unit =
    { onClick, content -> ClickableContent(onClick, content) }

/**
 * Runs [ClickableContent] with an explicit composer and changed flags, as a recompose scope's
 * restart lambda does; content is a composable lambda taking (Composer, Int).
 */
@Suppress("UNCHECKED_CAST")
internal fun clickableContentRestart(onClick: () -> Unit, content: Any, composer: Composer, changed: Int) {
    (ClickableContentCall as (() -> Unit, Any, Composer, Int) -> Unit).invoke(onClick, content, composer, changed)
}
