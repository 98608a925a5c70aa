package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty slot content passed to TopAppBarCenter.
internal val TItleLambda1: @Composable RowScope.() -> Unit = {
}
