package l

import android.os.Handler
import android.view.LayoutInflater
import androidx.core.util.Pools
import com.valvobex.ad.loader.LoaderHelper

/**
 * The background thread that inflates queued layouts: requests wait in [b] and are recycled
 * through [c]. Each layout is inflated here and handed to its callback on the owner's main-thread
 * Handler; a layout that cannot be inflated off the main thread is inflated there instead.
 */
class c_2 : Thread("AsyncLayoutInflator") {

    @JvmField
    val b = java.util.concurrent.ArrayBlockingQueue<b_2>(10)

    @JvmField
    val c = Pools.SynchronizedPool<b_2>(10)

    init {
        isDaemon = true
    }

    override fun run() {
        while (true) {
            val request = try {
                b.take()
            } catch (e: InterruptedException) {
                continue
            }
            val owner = request.a as LoaderHelper
            val inflater = owner.ref as LayoutInflater
            request.e = try {
                inflater.inflate(request.b, request.c, false)
            } catch (e: RuntimeException) {
                // Some views need a Looper: leave them to the main thread.
                null
            }
            (owner.helper as Handler).post { finish(request, inflater) }
        }
    }

    private fun finish(request: b_2, inflater: LayoutInflater) {
        val view = request.e ?: inflater.inflate(request.b, request.c, false)
        request.d?.onInflateFinished(view, request.b, request.c)
        request.a = null
        request.b = 0
        request.c = null
        request.d = null
        request.e = null
        c.release(request)
    }

    companion object {
        /** The one inflate thread, started on first use. */
        @JvmStatic
        val shared: c_2 by lazy { c_2().also { it.start() } }
    }
}
