// Stand-in for com.google.android.gms.tasks.CancellationTokenSource (Play services Tasks API).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.List;

public class CancellationTokenSource {
    private final Token token = new Token();

    @NonNull
    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancel();
    }

    private static final class Token extends CancellationToken {
        private final List<OnTokenCanceledListener> listeners = new ArrayList<>();
        private boolean canceled;

        @Override
        public synchronized boolean isCancellationRequested() {
            return canceled;
        }

        @NonNull
        @Override
        public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener listener) {
            boolean callNow;
            synchronized (this) {
                callNow = canceled;
                if (!callNow) listeners.add(listener);
            }
            if (callNow) listener.onCanceled();
            return this;
        }

        void cancel() {
            List<OnTokenCanceledListener> toCall;
            synchronized (this) {
                if (canceled) return;
                canceled = true;
                toCall = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnTokenCanceledListener l : toCall) l.onCanceled();
        }
    }
}
