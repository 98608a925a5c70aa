/*
 * Adapts a one-argument function into a LiveData Observer that forwards each change to it.
 * Equality and hash code use the wrapped function, so two wrappers around the same function count
 * as one observer.
 */
package com.valvobex.wallpaper.ui.feed

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverWrapper : Observer<Any?>, FunctionAdapter {
    // Records which constructor built this wrapper
    val kind: Int
    val function: Function1<Any?, Any?>

    constructor(function: FeedLambdaAction) {
        // The kind is 2 for FeedLambdaAction, 0 for FeedCallbackFunction and 1 for any other
        // function.
        kind = 2
        this.function = function
    }

    constructor(function: FeedCallbackFunction) {
        kind = 0
        this.function = function
    }

    constructor(function: Function1<Any?, Any?>) {
        kind = 1
        this.function = function
    }

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Observers that are not function adapters never compare equal.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
