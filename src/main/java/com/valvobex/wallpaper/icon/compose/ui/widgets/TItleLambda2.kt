package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty slot content.
internal val TItleLambda2: @Composable RowScope.() -> Unit = {
}
