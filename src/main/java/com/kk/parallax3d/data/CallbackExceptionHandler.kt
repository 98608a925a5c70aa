/*
 * A coroutine exception handler that passes every uncaught throwable from coroutines running with
 * it in their context to the given callback.
 */
package com.kk.parallax3d.data

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CallbackExceptionHandler(private val callback: (throwable: Throwable) -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        callback(throwable)
    }
}
