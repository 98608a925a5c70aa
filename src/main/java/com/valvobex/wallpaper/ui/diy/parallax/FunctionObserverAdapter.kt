/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function. Two
 * adapters around the same function therefore count as the same observer, for example when one is
 * removed.
 */
package com.valvobex.wallpaper.ui.diy.parallax

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(
    private val delegate: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        delegate(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return delegate
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
