package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.layout.e2_2
import androidx.compose.runtime.Composable

// Empty slot content passed to TopAppBarCenter.
internal val TItleLambda1: @Composable e2_2.() -> Unit = {
}
