// Measurer and designInfoProvider are internal to constraintlayout-compose; this lambda is the
// semantics block its ConstraintLayout composable installs, so it reaches them the same way.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

public class TopAppBarCenterSemantics : (SemanticsPropertyReceiver) -> Unit {
    private val measurer: Measurer

    public constructor(measurer: Measurer) : super() {
        this.measurer = measurer
    }

    /**
     * Every semantics pass forwards the receiver and the measurer captured at construction to
     * designInfoProvider.
     */
    public override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = this.measurer
    }
}
