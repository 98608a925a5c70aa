/*
 * A coroutine context element keyed as the CoroutineExceptionHandler, so a scope or launch that
 * includes it sends each uncaught exception to ReportEvents.recordThrowable.
 */
package com.valvobex.wallpaper.misc.util

import com.valvobex.wallpaper.misc.report.ReportEvents
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object ReportingExceptionHandler :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ReportEvents.recordThrowable(exception)
    }
}
