// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging). There is
// no FCM backend: the registration token is a random id made once per process, and topic
// subscriptions are kept in memory (getSubscribedTopics, for tests). Each call is logged.
package com.google.firebase.messaging;

import android.util.Log;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();
    private String token;
    private boolean autoInitEnabled = true;

    private FirebaseMessaging() {
    }

    /**
     * No initialized default FirebaseApp is needed here, unlike Firebase, whose getInstance throws
     * IllegalStateException without one.
     */
    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    @NonNull
    public Task<String> getToken() {
        synchronized (this) {
            if (token == null) token = UUID.randomUUID().toString().replace("-", "");
            Log.i(TAG, "getToken " + token);
            return Tasks.forResult(token);
        }
    }

    @NonNull
    public Task<Void> deleteToken() {
        synchronized (this) {
            token = null;
        }
        Log.i(TAG, "deleteToken");
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        checkTopic(topic);
        synchronized (topics) {
            topics.add(strip(topic));
        }
        Log.i(TAG, "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> unsubscribeFromTopic(@NonNull String topic) {
        checkTopic(topic);
        synchronized (topics) {
            topics.remove(strip(topic));
        }
        Log.i(TAG, "unsubscribeFromTopic " + topic);
        return Tasks.forResult(null);
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    /**
     * The setting is kept only in memory; Firebase persists it across app restarts.
     */
    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    // ---- for tests ----

    @NonNull
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }

    private static String strip(String topic) {
        return topic.startsWith("/topics/") ? topic.substring("/topics/".length()) : topic;
    }

    private static void checkTopic(String topic) {
        if (!strip(topic).matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
    }
}
