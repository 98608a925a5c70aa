// Measurer is internal to constraintlayout-compose; its ConstraintLayout composable builds this
// measure block the same way.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Stores the measurables given at construction and passes them to measurer.performLayout with every scope it
 * is invoked on.
 */
public class TopAppBarCenterMeasureContent : (Placeable.PlacementScope) -> Unit {
    private val measurer: Measurer
    private val measurables: List<Measurable>

    public constructor(measurer: Measurer, measurables: List<Measurable>) : super() {
        this.measurer = measurer
        this.measurables = measurables
    }

    public override fun invoke(scope: Placeable.PlacementScope) {
        // performLayout is a member extension of the measurer on the placement scope.
        with(measurer) { scope.performLayout(measurables) }
    }
}
