/*
 * Places three caller-supplied slots in one full-width ConstraintLayout row, painted with
 * backgroundColor. The caller's modifier is chained after the width and background, so padding it
 * adds falls inside the coloured area. Each slot is a Row that centres its children vertically.
 * The start and end slots sit against the matching parent edges.
 */
package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayout

// Lays out the start, center and end slots of the top bar.
@JvmName("TopAppBarTitleContent") // callable from Java (WidgetContentComposable) despite the Color parameter
fun TopAppBarTitleContent(
    backgroundColor: Color,
    modifier: Modifier,
    startSlot: @Composable RowScope.() -> Unit,
    centerSlot: @Composable RowScope.() -> Unit,
    endSlot: @Composable RowScope.() -> Unit
): @Composable () -> Unit = {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .then(modifier)
    ) {
        // The three refs tie each Row to its own constraints. No Row is linked to another.
        val (startRef, centerRef, endRef) = createRefs()
        Row(
            modifier = Modifier.constrainAs(startRef) {
                // The start Row is pinned to the parent's start and centred vertically.
                start.linkTo(parent.start)
                centerVerticallyTo(parent)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            startSlot()
        }
        Row(
            modifier = Modifier.constrainAs(centerRef) {
                // The centre Row is centred on the whole parent, not between the side slots. A
                // wide centre slot can therefore overlap them.
                centerTo(parent)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            centerSlot()
        }
        Row(
            modifier = Modifier.constrainAs(endRef) {
                // The end Row mirrors the start Row, pinned to the parent's end.
                end.linkTo(parent.end)
                centerVerticallyTo(parent)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            endSlot()
        }
    }
}
