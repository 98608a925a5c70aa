/*
 * Turns `AdRegistry`'s callback-based `load` into a suspend call that returns the listener's
 * success flag. The listener is removed from its position in `finally`, whether loading succeeded,
 * failed or was cancelled.
 */
@file:JvmName("AdKt")

package com.valvobex.wallpaper.misc.ad

import adload.AdLoadListener
import android.app.Activity
import kotlinx.coroutines.suspendCancellableCoroutine
import ads.AdRegistry
import kotlin.coroutines.resume

suspend fun AdRegistry.suspendLoad(
    activity: Activity,
    position: String,
): Boolean {
    var listener: AdLoadListener? = null
    val loaded = try {
        // The `isActive` check ignores callbacks that arrive after cancellation or after a first
        // result, since resuming twice would throw.
        suspendCancellableCoroutine<Boolean> { continuation ->
            val loadListener = AdLoadListener { success ->
                if (continuation.isActive) continuation.resume(success)
            }
            listener = loadListener
            load(activity, position, loadListener)
        }
    } finally {
        // Loading has finished or was cancelled, so the listener is no longer needed
        listener?.let { removeListener(position, it) }
    }
    return loaded
}
