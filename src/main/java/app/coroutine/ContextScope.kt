/*
 * Exposes a given coroutine context as a CoroutineScope that close() cancels, stopping the
 * context's Job and its child coroutines.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ContextScope(coroutineContext: CoroutineContext) : CoroutineScope, AutoCloseable {
    override val coroutineContext: CoroutineContext = coroutineContext

    override fun close() {
        coroutineContext.cancel(null)
    }
}
