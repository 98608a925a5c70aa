// Stand-in for com.google.android.gms.tasks.SuccessContinuation (Play services Tasks API).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface SuccessContinuation<TResult, TContinuationResult> {
    @NonNull
    Task<TContinuationResult> then(TResult result) throws Exception;
}
