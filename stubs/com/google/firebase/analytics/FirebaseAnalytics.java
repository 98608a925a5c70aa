// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google Analytics for Firebase).
// Nothing is sent anywhere: each call is logged (android.util.Log, tag "FirebaseAnalytics") and the
// last events are kept in memory for tests (getLoggedEvents, getUserProperties).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    /** How many of the most recent events are kept. */
    public static final int KEPT_EVENTS = 500;

    private static FirebaseAnalytics instance;
    private static final LinkedList<LoggedEvent> events = new LinkedList<>();
    private static final Map<String, String> userProperties = new LinkedHashMap<>();

    private boolean collectionEnabled = true;
    @Nullable
    private String userId;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Nothing is checked here: an event that Firebase would drop, such as one whose name is longer
     * than 40 characters, is still logged and kept by this stub.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        Log.i(TAG, "logEvent " + name + " " + copy + (collectionEnabled ? "" : " (collection disabled)"));
        if (!collectionEnabled) return;
        synchronized (events) {
            events.addLast(new LoggedEvent(name, copy));
            while (events.size() > KEPT_EVENTS) events.removeFirst();
        }
    }

    /**
     * Firebase drops a property whose name is longer than 24 characters or whose value is longer
     * than 36; this stub keeps it.
     */
    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
        synchronized (userProperties) {
            if (value == null) userProperties.remove(name);
            else userProperties.put(name, value);
        }
    }

    public void setUserId(@Nullable String id) {
        Log.i(TAG, "setUserId " + id);
        this.userId = id;
    }

    /**
     * The flag lives only in this instance's memory, whereas Firebase persists it across app
     * sessions.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
        this.collectionEnabled = enabled;
    }

    // ---- for tests ----

    /** The kept events, oldest first. */
    @NonNull
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    @NonNull
    public static Map<String, String> getUserProperties() {
        synchronized (userProperties) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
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
        public final Bundle params;

        LoggedEvent(@NonNull String name, @Nullable Bundle params) {
            this.name = name;
            this.params = params;
        }

        @NonNull
        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
        public static final String APP_OPEN = "app_open";
        public static final String PURCHASE = "purchase";
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SELECT_CONTENT = "select_content";

        protected Event() {
        }
    }

    public static class Param {
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";

        protected Param() {
        }
    }

    public static class UserProperty {
        public static final String ALLOW_AD_PERSONALIZATION_SIGNALS = "allow_personalized_ads";
        public static final String SIGN_UP_METHOD = "sign_up_method";

        protected UserProperty() {
        }
    }
}
