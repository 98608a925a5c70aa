// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics). Nothing is
// sent anywhere: each call is logged (android.util.Log, tag "FirebaseCrashlytics") and the recorded
// exceptions, log lines and custom keys are kept in memory for tests.
package com.google.firebase.crashlytics;

import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    /** How many of the most recent exceptions and log lines are kept. */
    public static final int KEPT_ENTRIES = 200;

    private static FirebaseCrashlytics instance;

    private final LinkedList<Throwable> recordedExceptions = new LinkedList<>();
    private final LinkedList<String> logLines = new LinkedList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    @Nullable
    private String userId;
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    /**
     * No initialized default FirebaseApp is needed here, unlike Firebase, whose getInstance throws
     * IllegalStateException without one.
     */
    @NonNull
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    /** The SDK's failure listener (shrunk name a): a failed settings fetch is logged. */
    public static void a(@NonNull Exception exception) {
        Log.e(TAG, "Error fetching settings.", exception);
    }

    public void recordException(@NonNull Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
        synchronized (this) {
            recordedExceptions.addLast(throwable);
            while (recordedExceptions.size() > KEPT_ENTRIES) recordedExceptions.removeFirst();
        }
    }

    public void log(@NonNull String message) {
        Log.i(TAG, "log " + message);
        synchronized (this) {
            logLines.addLast(message);
            while (logLines.size() > KEPT_ENTRIES) logLines.removeFirst();
        }
    }

    public void setUserId(@NonNull String identifier) {
        Log.i(TAG, "setUserId " + identifier);
        synchronized (this) {
            userId = identifier;
        }
    }

    public void setCustomKey(@NonNull String key, @NonNull String value) {
        putKey(key, value);
    }

    public void setCustomKey(@NonNull String key, boolean value) {
        putKey(key, Boolean.toString(value));
    }

    public void setCustomKey(@NonNull String key, int value) {
        putKey(key, Integer.toString(value));
    }

    public void setCustomKey(@NonNull String key, long value) {
        putKey(key, Long.toString(value));
    }

    public void setCustomKey(@NonNull String key, float value) {
        putKey(key, Float.toString(value));
    }

    public void setCustomKey(@NonNull String key, double value) {
        putKey(key, Double.toString(value));
    }

    /**
     * The setting is held only in memory, whereas Firebase persists it across app runs.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setCrashlyticsCollectionEnabled " + enabled);
        synchronized (this) {
            collectionEnabled = enabled;
        }
    }

    /**
     * There is no limit on key count or size here; Crashlytics keeps at most 64 custom keys and
     * limits each key and value to 1 kB.
     */
    private void putKey(String key, String value) {
        Log.i(TAG, "setCustomKey " + key + "=" + value);
        synchronized (this) {
            customKeys.put(key, value);
        }
    }

    // ---- for tests ----

    @NonNull
    public synchronized List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(recordedExceptions));
    }

    @NonNull
    public synchronized List<String> getLogLines() {
        return Collections.unmodifiableList(new ArrayList<>(logLines));
    }

    @NonNull
    public synchronized Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customKeys));
    }
}
