package background.tasks

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/**
 * Result side of a worker that runs another worker only while its constraints hold: [e] is the
 * result future, [d] is set once the constraints stopped holding (the result is then a retry),
 * and [c] guards both. [follow] makes [e] take the inner worker's result when it completes
 * (TaskRunnable kind 11), unless the constraints were lost first.
 */
class ConstrainedWorkResult {
    @JvmField
    val c = Any()

    @Volatile
    @JvmField
    var d = false

    @JvmField
    val e = ResultFuture()

    fun follow(inner: ListenableFuture<ListenableWorker.Result>, executor: Executor) {
        inner.addListener(TaskRunnable(11, this, inner), executor)
    }

    fun onConstraintsUnmet() {
        synchronized(c) { d = true }
    }

    /** The worker's result: [i] sets it, [k] makes it follow another future. */
    class ResultFuture {
        val future: SettableFuture<ListenableWorker.Result> = SettableFuture.create()

        fun i(result: ListenableWorker.Result) = future.set(result)

        @Suppress("UNCHECKED_CAST")
        fun k(inner: ListenableFuture<*>) = future.setFuture(inner as ListenableFuture<ListenableWorker.Result>)
    }
}
