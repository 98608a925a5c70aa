/*
 * Wraps one of two handler function types as a LiveData Observer. The constructor that is used
 * records which kind it is, and onChanged casts the stored handler back to that type and calls it
 * with the new value. Equality and the hash code follow the wrapped function, so two wrappers
 * around the same handler compare equal, as Kotlin's own SAM wrappers do; this lets a removal with
 * a fresh wrapper find the one that was registered.
 */
package com.valvobex.wallpaper.icon.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData observer wrapper for wallpaper fragments.
 */
class LiveDataObserver : Observer<Any?>, FunctionAdapter {
    /** 0 = chat, 1 = wallpaper */
    private val kind: Int
    /** Handler reference cast back to the concrete handler type at call sites. */
    private val handler: Function1<*, *>

    constructor(function: ChatWallpaperUiHandler) {
        kind = 0
        handler = function
    }

    constructor(function: WallpaperscreenFragmentHandler) {
        kind = 1
        handler = function
    }

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val h = handler as ChatWallpaperUiHandler
                // The cast matches the constructor that set kind, so it cannot pick the wrong
                // handler type.
                h(t)
            }
            else -> {
                val h = handler as WallpaperscreenFragmentHandler
                h(t)
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> = handler

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter with the same delegate counts as equal, even
        // if it is not a LiveDataObserver.
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == (other as FunctionAdapter).functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
