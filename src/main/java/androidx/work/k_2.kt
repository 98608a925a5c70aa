package androidx.work

/** A worker result asking WorkManager to run the work again later (Result.retry()). */
typealias k_2 = ListenableWorker.Result.Retry
