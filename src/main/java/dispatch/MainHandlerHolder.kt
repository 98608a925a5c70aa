/*
 * Creates main-thread Handlers that post asynchronous messages where the platform allows, and
 * keeps one on the main looper as a coroutine dispatcher built once at object initialisation.
 */
package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerHolder {

    const val DEFAULT_VALUE = 0
    /**
     * runCatching turns any Throwable from building the handler or dispatcher into null, so
     * initialising the object does not fail.
     */
    private val mainHandlerContext = runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // From API 28 the static Handler.createAsync exists, so it is invoked reflectively with a
        // null receiver.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        val constructor: Constructor<Handler> = try {
            // Boolean::class.java is the primitive boolean type, matching the constructor's
            // (Looper, Callback, boolean) signature.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            return Handler(looper)
        }
        // A null callback and true for the async flag; exceptions from newInstance are not caught
        // here.
        return constructor.newInstance(looper, null, true)
    }
}
