package com.valvobex.wallpaper.ui.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every value to [function] and is equal to any other
 * adapter wrapping the same function.
 */
internal class ObserverAdapter<T>(
    private val function: (T) -> Any?
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Adapters around the same function are equal, so removing one with a fresh adapter still
     * matches the registered observer.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * Hashes the same delegate as equals, keeping both consistent.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
