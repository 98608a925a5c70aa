/*
 * A coroutine scope that can also be used as a Closeable. Closing it cancels its running children
 * while the scope's own job stays active, so the scope can still launch coroutines afterwards.
 */
package com.valvobex.wallpaper

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class ClosableCoroutineScope(context: CoroutineContext) : CoroutineScope, Closeable {

    /**
     * The new SupervisorJob replaces any Job in context, so the scope has no parent, and one
     * failing child does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext =
        context + SupervisorJob() + ReportingExceptionHandler

    override fun close() {
        // Cancels the children of the scope's job, not the job itself
        coroutineContext[Job]?.children?.forEach {
            it.cancel(null)
        }
    }
}
