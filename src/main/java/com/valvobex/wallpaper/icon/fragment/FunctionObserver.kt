/*
 * Adapts a function taking Any? into a LiveData Observer that passes every value straight to it.
 * Equality and hash come from the wrapped function, so two wrappers around the same function
 * compare equal whatever their mode.
 */
package com.valvobex.wallpaper.icon.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit,mode: Int): Observer<Any?>,
    FunctionAdapter {

    private val mode: Int

 init {
     this.mode = mode
 }

    override fun equals(other: Any?): Boolean {
        return when (mode) {
            // The other object must be both an Observer and a FunctionAdapter whose delegate
            // equals this function.
            0 -> other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
            1 -> other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
            2 -> other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
            else -> other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        when (mode) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            2 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }

}
