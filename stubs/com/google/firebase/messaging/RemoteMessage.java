// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging). The message is
// a Bundle laid out as FCM delivers it: data pairs as plain extras, "google.*" metadata, and the
// notification payload under "gcm.notification.*".
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the Firebase class, which is Parcelable and also offers priority, time to live, sender id
 * and raw data getters, this stub is a plain final class that only reads the bundle keys used
 * below.
 */
public final class RemoteMessage {
    private final Bundle bundle;
    @Nullable
    private Map<String, String> data;
    @Nullable
    private Notification notification;

    public RemoteMessage(@NonNull Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    @NonNull
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String key : bundle.keySet()) {
                if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                        || key.equals("message_type") || key.equals("collapse_key")) {
                    continue;
                }
                Object v = bundle.get(key);
                if (v instanceof String) map.put(key, (String) v);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    @Nullable
    public Notification getNotification() {
        if (notification == null && (bundle.containsKey("gcm.notification.title")
                || bundle.containsKey("gcm.notification.body") || bundle.containsKey("gcm.notification.image"))) {
            notification = new Notification(bundle);
        }
        return notification;
    }

    @Nullable
    public String getFrom() {
        return bundle.getString("from");
    }

    @Nullable
    public String getTo() {
        return bundle.getString("google.to");
    }

    @Nullable
    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    @Nullable
    public String getMessageType() {
        return bundle.getString("message_type");
    }

    @Nullable
    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }

    public long getSentTime() {
        Object v = bundle.get("google.sent_time");
        if (v instanceof Long) return (Long) v;
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    @NonNull
    Bundle toBundle() {
        return new Bundle(bundle);
    }

    /**
     * Carries only title, body, image, channel id and click action; the Firebase notification also
     * exposes icon, sound, tag, colour and localization keys, which this stub never reads from the
     * bundle.
     */
    public static class Notification {
        @Nullable
        private final String title;
        @Nullable
        private final String body;
        @Nullable
        private final String imageUrl;
        @Nullable
        private final String channelId;
        @Nullable
        private final String clickAction;

        Notification(Bundle b) {
            title = b.getString("gcm.notification.title");
            body = b.getString("gcm.notification.body");
            imageUrl = b.getString("gcm.notification.image");
            channelId = b.getString("gcm.notification.android_channel_id");
            clickAction = b.getString("gcm.notification.click_action");
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }

        @Nullable
        public Uri getImageUrl() {
            return imageUrl == null ? null : Uri.parse(imageUrl);
        }

        @Nullable
        public String getChannelId() {
            return channelId;
        }

        @Nullable
        public String getClickAction() {
            return clickAction;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new LinkedHashMap<>();

        public Builder(@NonNull String to) {
            bundle.putString("google.to", to);
        }

        @NonNull
        public Builder setData(@NonNull Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        @NonNull
        public Builder addData(@NonNull String key, @Nullable String value) {
            data.put(key, value);
            return this;
        }

        @NonNull
        public Builder clearData() {
            data.clear();
            return this;
        }

        @NonNull
        public Builder setMessageId(@NonNull String messageId) {
            bundle.putString("google.message_id", messageId);
            return this;
        }

        @NonNull
        public Builder setMessageType(@Nullable String messageType) {
            bundle.putString("message_type", messageType);
            return this;
        }

        @NonNull
        public Builder setCollapseKey(@Nullable String collapseKey) {
            bundle.putString("collapse_key", collapseKey);
            return this;
        }

        @NonNull
        public RemoteMessage build() {
            Bundle b = new Bundle(bundle);
            for (Map.Entry<String, String> e : data.entrySet()) b.putString(e.getKey(), e.getValue());
            return new RemoteMessage(b);
        }
    }
}
