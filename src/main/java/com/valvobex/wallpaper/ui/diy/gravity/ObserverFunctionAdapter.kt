package com.valvobex.wallpaper.ui.diy.gravity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Forwards a lifecycle observation to the wrapped function.
 * Implements equality by function delegate so `removeObserver` still works.
 */
internal class ObserverFunctionAdapter(
    private val function: GravityFunctionAdapter,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Two adapters are equal when they wrap the same function instance, so removing an observer
     * matches a new wrapper.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hash follows the delegate to stay consistent with equals.
     */
    override fun hashCode(): Int = this.getFunctionDelegate().hashCode()
}
