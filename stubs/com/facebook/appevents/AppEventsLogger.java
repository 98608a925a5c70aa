// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK app events). Nothing is sent
// anywhere: each event is logged (android.util.Log, tag "AppEventsLogger") and the last events are
// kept in getLoggedEvents() for tests.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    /** How many of the most recent events are kept. */
    public static final int KEPT_EVENTS = 500;
    private static final LinkedList<LoggedEvent> events = new LinkedList<>();

    private AppEventsLogger() {
    }

    /**
     * The context is ignored here, as is applicationId in the overload below, and each call gives
     * a new logger; the SDK uses them to choose the application whose events the logger sends.
     */
    @NonNull
    public static AppEventsLogger newLogger(@NonNull Context context) {
        return new AppEventsLogger();
    }

    @NonNull
    public static AppEventsLogger newLogger(@NonNull Context context, @Nullable String applicationId) {
        return new AppEventsLogger();
    }

    public void logEvent(@NonNull String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(@NonNull String eventName, double valueToSum) {
        record(eventName, valueToSum, null);
    }

    public void logEvent(@NonNull String eventName, @Nullable Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(@NonNull String eventName, double valueToSum, @Nullable Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    public void logPurchase(@NonNull BigDecimal purchaseAmount, @NonNull Currency currency) {
        logPurchase(purchaseAmount, currency, null);
    }

    public void logPurchase(@NonNull BigDecimal purchaseAmount, @NonNull Currency currency, @Nullable Bundle parameters) {
        Bundle p = parameters == null ? new Bundle() : new Bundle(parameters);
        p.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", purchaseAmount.doubleValue(), p);
    }

    /**
     * Only writes a log line; the SDK's flush sends the queued events at once.
     */
    public void flush() {
        Log.i(TAG, "flush");
    }

    private static void record(String name, @Nullable Double valueToSum, @Nullable Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        Log.i(TAG, "logEvent " + name + (valueToSum != null ? " valueToSum=" + valueToSum : "") + " " + copy);
        synchronized (events) {
            events.addLast(new LoggedEvent(name, valueToSum, copy));
            while (events.size() > KEPT_EVENTS) events.removeFirst();
        }
    }

    // ---- for tests ----

    @NonNull
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public static void clearLoggedEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    public static final class LoggedEvent {
        @NonNull
        public final String name;
        @Nullable
        public final Double valueToSum;
        @Nullable
        public final Bundle params;

        LoggedEvent(@NonNull String name, @Nullable Double valueToSum, @Nullable Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params;
        }

        @NonNull
        @Override
        public String toString() {
            return name + (valueToSum != null ? " " + valueToSum : "") + " " + params;
        }
    }
}
