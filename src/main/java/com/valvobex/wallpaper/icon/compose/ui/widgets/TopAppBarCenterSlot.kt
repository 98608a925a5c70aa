package com.valvobex.wallpaper.icon.compose.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlin.Function3
import kotlin.Unit

// Empty slot content passed to TopAppBarCenter; it only skips its group when nothing changed.
object CenterSlot : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skips only when the flags report nothing new and the composer allows it. The body is
        // empty either way, so skipping changes no output.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }
}

// Empty default slot content; it only skips its group when nothing changed.
object PlainSlot : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }
}
