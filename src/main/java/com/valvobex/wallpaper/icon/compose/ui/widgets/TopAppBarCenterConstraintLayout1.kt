/*
 * Callback that offers its stored ConstraintSet to the stored channel with trySend, which never
 * suspends; the result is discarded, so a full or closed channel drops the set.
 */
package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

public class TopAppBarCenterConstraintLayout1 : () -> Unit {
    private val channel: Channel<ConstraintSet>
    private val constraintSet: ConstraintSet

    public constructor(channel: Channel<ConstraintSet>, constraintSet: ConstraintSet) : super() {
        this.channel = channel
        this.constraintSet = constraintSet
    }

    public override fun invoke() {
        this.channel.trySend(this.constraintSet)
    }
}
