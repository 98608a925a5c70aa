// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Play services Tasks API).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(@NonNull CancellationToken token) {
        token.onCanceledRequested(task::trySetCanceled);
    }

    @NonNull
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * A second completion throws a plain IllegalStateException here. The real class throws its
     * subclass DuplicateTaskCompletionException.
     */
    public void setResult(TResult result) {
        if (!task.trySetResult(result)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public void setException(@NonNull Exception e) {
        if (!task.trySetException(e)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetException(@NonNull Exception e) {
        return task.trySetException(e);
    }
}
