package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Z_2
import androidx.constraintlayout.compose.t_2

/**
 * Stores the measurables given at construction and passes them to measurer.h with every scope it
 * is invoked on.
 */
public class TopAppBarCenterMeasureContent : (Z_2) -> Unit {
    private val measurer: t_2
    private val measurables: List<Measurable>

    public constructor(measurer: t_2, measurables: List<Measurable>) : super() {
        this.measurer = measurer
        this.measurables = measurables
    }

    public override fun invoke(scope: Z_2) {
        measurer.h(scope, this.measurables)
    }
}
