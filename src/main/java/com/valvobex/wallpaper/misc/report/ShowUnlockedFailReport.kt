/*
 * Logs the event show_unlocked_failed, whose error_stack parameter holds the exception's full
 * stack trace, from a coroutine launched through IoDispatcherProvider.
 */
package com.valvobex.wallpaper.misc.report

import androidx.core.os.bundleOf
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import kotlinx.coroutines.launch

internal fun reportShowUnlockedFail(exception: Exception) {
    IoDispatcherProvider.instance.launch {
        AnalyticsLogger.logEvent("show_unlocked", "failed", bundleOf("error_stack" to exception.stackTraceToString()))
    }
}
