/*
 * Wraps a function as a Kotlin FunctionAdapter so that two wrappers are equal, and hash alike,
 * exactly when their delegates are equal.
 */
package com.valvobex.wallpaper.ui.main

import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateAdapter(private val delegate: Function<*>) : FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = delegate

    override fun equals(other: Any?): Boolean {
        return other is FunctionDelegateAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
