// Measurer is internal to constraintlayout-compose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.Measurer

/**
 * Node helpers for the top app bar's hand-emitted layout nodes (TopAppBarCenterContent and its
 * variants): the same steps Compose's Layout performs for each node it emits.
 */

/** Sets value on the current node when it is new or changed (what Compose's Updater.set does). */
internal fun <V> Composer.setNodeValue(value: V, block: ComposeUiNode.(V) -> Unit) {
    if (inserting || rememberedValue() != value) {
        updateRememberedValue(value)
        apply(value, block)
    }
}

/** Stores the node's composite key hash; callers check first whether it changed. */
internal fun Composer.setNodeKeyHash(keyHash: Int, block: ComposeUiNode.(Int) -> Unit) {
    updateRememberedValue(keyHash)
    apply(keyHash, block)
}

/**
 * Lets the measurer add its design elements. Measurer.createDesignElements is composable, so the
 * non-composable content classes call it through this lambda with their composer.
 */
private val CreateDesignElements: @Composable (Measurer) -> Unit = { it.createDesignElements() }

@Suppress("UNCHECKED_CAST")
internal fun Measurer.emitDesignElements(composer: Composer, changed: Int) {
    (CreateDesignElements as (Measurer, Composer, Int) -> Unit).invoke(this, composer, changed)
}
