package kotlinx.coroutines.internal

import background.tasks.TaskRunnable
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * Runs blocks on dispatcher [d] with at most [parallelism] at a time. Each worker is a
 * TaskRunnable (kind 15) that keeps taking queued blocks through [r] until the queue is empty.
 */
class g_2(@JvmField val d: CoroutineDispatcher, private val parallelism: Int) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val runningWorkers = AtomicInteger(0)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        if (!tryAllocateWorker()) return
        val task = r() ?: return
        f_2.h(d, this, TaskRunnable(15, this, task))
    }

    /** The next queued block, or null once the queue is empty (the calling worker then ends). */
    fun r(): Runnable? {
        while (true) {
            val next = queue.poll()
            if (next != null) return next
            runningWorkers.decrementAndGet()
            if (queue.isEmpty()) return null
            if (!tryAllocateWorker()) return null
        }
    }

    private fun tryAllocateWorker(): Boolean {
        while (true) {
            val running = runningWorkers.get()
            if (running >= parallelism) return false
            if (runningWorkers.compareAndSet(running, running + 1)) return true
        }
    }
}
