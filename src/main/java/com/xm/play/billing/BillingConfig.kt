/*
 * Holds what billing setup needs: a public key, the application and an IO dispatcher provider. All
 * three are lateinit and cannot be read until assigned.
 */
package com.xm.play.billing

import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider

class BillingConfig {

    val isDebug: Boolean = false

    lateinit var publicKey: String

    lateinit var application: WallpaperApplication

    lateinit var defaultScope: IoDispatcherProvider

    /**
     * Compares only isDebug, which is always false, so any two instances are equal and share one
     * hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingConfig) return false
        return isDebug == other.isDebug
    }

    override fun hashCode(): Int = isDebug.hashCode()

    /**
     * Reads every lateinit field, so calling it before all three are set throws
     * UninitializedPropertyAccessException.
     */
    override fun toString(): String =
        "BillingConfig(isDebug=$isDebug, publicKey='$publicKey', application=$application, defaultScope=$defaultScope)"
}
