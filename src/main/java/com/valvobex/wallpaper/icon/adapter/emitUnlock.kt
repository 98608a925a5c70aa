/*
 * Suspending ChangeIconAdapter extension with an empty body, so calling it has no effect.
 */
package com.valvobex.wallpaper.icon.adapter

internal suspend fun ChangeIconAdapter.emitUnlock() {
}
