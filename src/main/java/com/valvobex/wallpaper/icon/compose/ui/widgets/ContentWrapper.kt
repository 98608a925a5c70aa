/*
 * Wraps a ComposableLambda as a RowScope slot function. The wrapper notes whether the RowScope
 * argument changed, then either skips its group or forwards the call.
 */
package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import kotlin.Function3
import kotlin.Unit

fun ContentWrapper(content: ComposableLambda) :
        Function3<RowScope, Composer, Int, Unit> =
    object : Function3<RowScope, Composer, Int, Unit> {
        override fun invoke(it: RowScope, composer: Composer, changed: Int) {
            var dirty = changed
            // Records whether the argument changed when the caller did not know it.
            if ((dirty and 6) == 0) {
                dirty = dirty or if (composer.changed(it)) 4 else 2
            }
            // Skips only when bits 0x10 and 2 are set and bit 1 is clear. For example, changed 16
            // with an unchanged scope gives dirty 18, and 18 and 0x13 is 18.
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The mask 0xe keeps only the scope bits (2, 4, 8).
                content.invoke(it, composer, dirty and 0xe)
            }
        }
    }
