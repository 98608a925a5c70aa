// Stand-in for com.google.android.gms.tasks.Tasks (Play services Tasks API).
package com.google.android.gms.tasks;

import android.os.Looper;
import androidx.annotation.NonNull;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private Tasks() {
    }

    @NonNull
    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskImpl<TResult> t = new TaskImpl<>();
        t.trySetResult(result);
        return t;
    }

    @NonNull
    public static <TResult> Task<TResult> forException(@NonNull Exception e) {
        TaskImpl<TResult> t = new TaskImpl<>();
        t.trySetException(e);
        return t;
    }

    @NonNull
    public static <TResult> Task<TResult> forCanceled() {
        TaskImpl<TResult> t = new TaskImpl<>();
        t.trySetCanceled();
        return t;
    }

    @NonNull
    public static <TResult> Task<TResult> call(@NonNull Callable<TResult> callable) {
        return call(TaskExecutors.MAIN_THREAD, callable);
    }

    @NonNull
    public static <TResult> Task<TResult> call(@NonNull Executor executor, @NonNull final Callable<TResult> callable) {
        final TaskImpl<TResult> t = new TaskImpl<>();
        executor.execute(() -> {
            try {
                t.trySetResult(callable.call());
            } catch (Exception e) {
                t.trySetException(e);
            }
        });
        return t;
    }

    /** Blocks until the task completes; must not be called on the main thread (as in the real API). */
    public static <TResult> TResult await(@NonNull Task<TResult> task) throws ExecutionException, InterruptedException {
        checkNotMain();
        if (!task.isComplete()) waitFor(task, -1);
        return resultOf(task);
    }

    public static <TResult> TResult await(@NonNull Task<TResult> task, long timeout, @NonNull TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        checkNotMain();
        if (!task.isComplete()) waitFor(task, unit.toMillis(timeout));
        if (!task.isComplete()) throw new TimeoutException("Timed out waiting for Task");
        return resultOf(task);
    }

    private static void checkNotMain() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
    }

    private static void waitFor(Task<?> task, long millis) throws InterruptedException {
        if (task instanceof TaskImpl) {
            ((TaskImpl<?>) task).awaitCompletion(millis);
            return;
        }
        final Object monitor = new Object();
        task.addOnCompleteListener(Runnable::run, t -> {
            synchronized (monitor) {
                monitor.notifyAll();
            }
        });
        long end = millis < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + millis;
        synchronized (monitor) {
            while (!task.isComplete()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return;
                monitor.wait(Math.min(left, 1000L));
            }
        }
    }

    private static <TResult> TResult resultOf(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) return task.getResult();
        if (task.isCanceled()) throw new java.util.concurrent.CancellationException("Task is already canceled");
        throw new ExecutionException(task.getException());
    }
}
