/*
 * Suspends while draining a channel of ConstraintSets into a two-slot animation: each new set goes
 * into the slot not shown, progress animates toward that slot, and direction flips for the next
 * change; the loop ends once the channel is closed and empty.
 */
package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

public suspend fun animateConstraintChanges(
    channel: Channel<ConstraintSet>,
    direction: MutableIntState,
    progress: Animatable<Float, AnimationVector1D>,
    animateChangesSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint: MutableState<ConstraintSet>,
    endConstraint: MutableState<ConstraintSet>
) {
    val iterator = channel.iterator()
    while (iterator.hasNext()) {
        var constraintSet = iterator.next()
        // Jump to the latest queued constraint set, if any
        val result = channel.tryReceive().getOrNull()
        if (result != null) {
            constraintSet = result
        }
        // direction 1 means startConstraint is the one shown, so the new set fills endConstraint
        // and progress runs to 1; a set equal to the shown one triggers nothing.
        val current = if (direction.intValue == 1) startConstraint.value else endConstraint.value
        if (constraintSet != current) {
            if (direction.intValue == 1) {
                endConstraint.value = constraintSet
            } else {
                startConstraint.value = constraintSet
            }
            // If animateTo is cancelled it throws, so direction is not flipped and the listener is
            // not called.
            progress.animateTo(direction.intValue.toFloat(), animateChangesSpec)
            direction.intValue = if (direction.intValue == 1) 0 else 1
            finishedAnimationListener?.invoke()
        }
    }
}
