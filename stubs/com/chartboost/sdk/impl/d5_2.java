// Stand-in for a shrunk Chartboost SDK internal (impl.d5_2): its crash-handler hook (shrunk name a),
// which hands an uncaught exception on to the handler that was installed before it.
package com.chartboost.sdk.impl;

public final class d5_2 {
    private d5_2() {
    }

    public static void a(Thread.UncaughtExceptionHandler original, Thread thread, Throwable throwable) {
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
