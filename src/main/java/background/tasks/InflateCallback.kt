package background.tasks

import androidx.work.Clock
import androidx.work.Logger
import androidx.work.RunnableScheduler
import androidx.work.impl.Scheduler
import androidx.work.impl.model.WorkSpec

/**
 * Holds back work whose start time lies ahead: [schedule] posts a TaskRunnable (kind 0) that
 * hands the work to [scheduler] when its start time comes; scheduling the same work again or
 * [unschedule] drops the pending hand-over.
 */
class InflateCallback(
    val scheduler: Scheduler,
    private val runnableScheduler: RunnableScheduler,
    private val clock: Clock,
) {
    private val pending = HashMap<String, Runnable>()

    fun schedule(workSpec: WorkSpec, nextRunTime: Long) {
        synchronized(pending) {
            pending.remove(workSpec.id)?.let { runnableScheduler.cancel(it) }
            val runnable = TaskRunnable(0, this, workSpec)
            pending[workSpec.id] = runnable
            runnableScheduler.scheduleWithDelay(nextRunTime - clock.currentTimeMillis(), runnable)
        }
    }

    fun unschedule(workSpecId: String) {
        synchronized(pending) {
            pending.remove(workSpecId)?.let { runnableScheduler.cancel(it) }
        }
    }

    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("DelayedWorkTracker")
    }
}
