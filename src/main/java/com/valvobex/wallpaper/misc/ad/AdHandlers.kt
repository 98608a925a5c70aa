package com.valvobex.wallpaper.misc.ad

import adrender.NativeAdRenderer

/**
 * Fallback renderers for AdRegistry.handler: the renderer used for a native placement that has no
 * renderer registered under its oid.
 */
object AdHandlers {

    /** The standard form layout (DefaultNativeAdRenderer). */
    val standard: NativeAdRenderer
        get() = DefaultNativeAdRenderer
}
