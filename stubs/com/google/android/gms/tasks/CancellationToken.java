// Stand-in for com.google.android.gms.tasks.CancellationToken (Play services Tasks API).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();

    @NonNull
    public abstract CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener listener);
}
