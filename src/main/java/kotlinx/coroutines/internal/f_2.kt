package kotlinx.coroutines.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Dispatcher calls that wrap a dispatcher's own failure: [i] asks whether dispatching is needed,
 * [h] dispatches a block.
 */
object f_2 {
    @JvmStatic
    fun i(dispatcher: CoroutineDispatcher, context: CoroutineContext): Boolean = try {
        dispatcher.isDispatchNeeded(context)
    } catch (e: Throwable) {
        throw IllegalStateException("Dispatcher $dispatcher threw an exception in isDispatchNeeded", e)
    }

    @JvmStatic
    fun h(dispatcher: CoroutineDispatcher, context: CoroutineContext, block: Runnable) = try {
        dispatcher.dispatch(context, block)
    } catch (e: Throwable) {
        throw IllegalStateException("Dispatcher $dispatcher threw an exception in dispatch", e)
    }
}
