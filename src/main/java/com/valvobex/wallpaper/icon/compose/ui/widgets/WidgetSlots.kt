@file:JvmName("WidgetSlots")

package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Composables behind the Java slot lambdas of this package (ButtonComposable, TitleTextComposable),
 * which call them with their composer.
 */

/**
 * A 17dp icon that runs [onClick] when tapped, without a ripple.
 */
@Composable
fun ClickableIcon(iconRes: Int, onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = Modifier
            .size(17.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    )
}

/** The bar's title text in dark grey (#262626). */
@Composable
fun TitleText(textRes: Int) {
    Text(text = stringResource(textRes), color = Color(0xFF262626))
}
