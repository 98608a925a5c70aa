package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.t_2

/**
 * Same behaviour as TopAppBarCenterSemantics: each call forwards the receiver and the stored
 * measurer to D_2.a.
 */
public class TopAppBarCenterSemanticsAlt : (SemanticsPropertyReceiver) -> Unit {
    private final val measurer: t_2

    public constructor(measurer: t_2) : super() {
        this.measurer = measurer
    }

    public override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        D_2.a(semanticsPropertyReceiver, measurer)
    }
}
