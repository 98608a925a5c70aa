// Part of the stand-in for the Play services Tasks API: the one working Task implementation, behind
// TaskCompletionSource and Tasks (the real library keeps its implementation class internal too).
package com.google.android.gms.tasks;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    // ---- completion (TaskCompletionSource) ----

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            result = value;
        }
        flush();
        return true;
    }

    boolean trySetException(@NonNull Exception e) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            exception = e;
        }
        flush();
        return true;
    }

    boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            canceled = true;
        }
        flush();
        return true;
    }

    private void flush() {
        List<Runnable> toRun;
        synchronized (lock) {
            toRun = new ArrayList<>(pending);
            pending.clear();
            lock.notifyAll();
        }
        for (Runnable r : toRun) r.run();
    }

    /** Runs r once the task is complete (at once if it already is). */
    private void whenComplete(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    void awaitCompletion(long timeoutMillis) throws InterruptedException {
        long end = timeoutMillis < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMillis;
        synchronized (lock) {
            while (!complete) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return;
                lock.wait(Math.min(left, 1000L));
            }
        }
    }

    // ---- state ----

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationExceptionHolder();
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    @Override
    public <X extends Throwable> TResult getResult(@NonNull Class<X> exceptionType) throws X {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationExceptionHolder();
            if (exception != null) {
                if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Nullable
    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** The real API throws a CancellationException from getResult() of a canceled task. */
    private static final class CancellationExceptionHolder extends java.util.concurrent.CancellationException {
        CancellationExceptionHolder() {
            super("Task is already canceled.");
        }
    }

    // ---- listeners ----

    @NonNull
    @Override
    public Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnSuccessListener(@NonNull final Executor executor, @NonNull final OnSuccessListener<? super TResult> listener) {
        whenComplete(() -> {
            if (isSuccessful()) executor.execute(() -> listener.onSuccess(result));
        });
        return this;
    }

    /**
     * The activity is ignored, so the listener stays registered for the task's whole life. The
     * real API removes Activity-scoped listeners when that activity stops.
     */
    @NonNull
    @Override
    public Task<TResult> addOnSuccessListener(@NonNull Activity activity, @NonNull OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnFailureListener(@NonNull final Executor executor, @NonNull final OnFailureListener listener) {
        whenComplete(() -> {
            final Exception e = getException();
            if (e != null) executor.execute(() -> listener.onFailure(e));
        });
        return this;
    }

    /**
     * As with the success listener, the activity is ignored here.
     */
    @NonNull
    @Override
    public Task<TResult> addOnFailureListener(@NonNull Activity activity, @NonNull OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnCompleteListener(@NonNull final Executor executor, @NonNull final OnCompleteListener<TResult> listener) {
        whenComplete(() -> executor.execute(() -> listener.onComplete(this)));
        return this;
    }

    /**
     * As with the success listener, the activity is ignored here.
     */
    @NonNull
    @Override
    public Task<TResult> addOnCompleteListener(@NonNull Activity activity, @NonNull OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnCanceledListener(@NonNull OnCanceledListener listener) {
        return addOnCanceledListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnCanceledListener(@NonNull final Executor executor, @NonNull final OnCanceledListener listener) {
        whenComplete(() -> {
            if (isCanceled()) executor.execute(listener::onCanceled);
        });
        return this;
    }

    // ---- chaining ----

    @NonNull
    @Override
    public <R> Task<R> continueWith(@NonNull Continuation<TResult, R> continuation) {
        return continueWith(TaskExecutors.MAIN_THREAD, continuation);
    }

    @NonNull
    @Override
    public <R> Task<R> continueWith(@NonNull final Executor executor, @NonNull final Continuation<TResult, R> continuation) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenComplete(() -> executor.execute(() -> {
            try {
                next.trySetResult(continuation.then(this));
            } catch (RuntimeExecutionException e) {
                next.trySetException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                next.trySetException(e);
            }
        }));
        return next;
    }

    @NonNull
    @Override
    public <R> Task<R> continueWithTask(@NonNull Continuation<TResult, Task<R>> continuation) {
        return continueWithTask(TaskExecutors.MAIN_THREAD, continuation);
    }

    @NonNull
    @Override
    public <R> Task<R> continueWithTask(@NonNull final Executor executor, @NonNull final Continuation<TResult, Task<R>> continuation) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenComplete(() -> executor.execute(() -> {
            try {
                Task<R> inner = continuation.then(this);
                if (inner == null) {
                    next.trySetException(new NullPointerException("Continuation returned null"));
                } else {
                    forward(inner, next);
                }
            } catch (RuntimeExecutionException e) {
                next.trySetException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                next.trySetException(e);
            }
        }));
        return next;
    }

    @NonNull
    @Override
    public <R> Task<R> onSuccessTask(@NonNull SuccessContinuation<TResult, R> successContinuation) {
        return onSuccessTask(TaskExecutors.MAIN_THREAD, successContinuation);
    }

    @NonNull
    @Override
    public <R> Task<R> onSuccessTask(@NonNull final Executor executor, @NonNull final SuccessContinuation<TResult, R> successContinuation) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenComplete(() -> {
            if (isCanceled()) {
                next.trySetCanceled();
            } else if (getException() != null) {
                next.trySetException(getException());
            } else {
                executor.execute(() -> {
                    try {
                        Task<R> inner = successContinuation.then(result);
                        if (inner == null) {
                            next.trySetException(new NullPointerException("Continuation returned null"));
                        } else {
                            forward(inner, next);
                        }
                    } catch (Exception e) {
                        next.trySetException(e);
                    }
                });
            }
        });
        return next;
    }

    private static <R> void forward(Task<R> inner, final TaskImpl<R> next) {
        Executor direct = Runnable::run;
        inner.addOnCompleteListener(direct, t -> {
            if (t.isCanceled()) next.trySetCanceled();
            else if (t.getException() != null) next.trySetException(t.getException());
            else next.trySetResult(t.getResult());
        });
    }
}
