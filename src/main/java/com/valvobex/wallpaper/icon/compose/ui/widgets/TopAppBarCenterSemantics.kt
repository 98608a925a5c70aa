package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.t_2

public class TopAppBarCenterSemantics : (SemanticsPropertyReceiver) -> Unit {
    private val measurer: t_2

    public constructor(measurer: t_2) : super() {
        this.measurer = measurer
    }

    /**
     * Every semantics pass forwards the receiver and the measurer captured at construction to
     * D_2.a.
     */
    public override fun invoke(semantics: SemanticsPropertyReceiver) {
        D_2.a(semantics, this.measurer)
    }
}
