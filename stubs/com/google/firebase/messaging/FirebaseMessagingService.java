// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging).
// There is no FCM connection: messages and tokens reach a subclass only when something (a test)
// calls onMessageReceived / onNewToken, or sends the service an Intent built by messageIntent /
// newTokenIntent through startService.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    /** Action of a delivered message (extras are the message's bundle). */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** Action of a token refresh (extra "token"). */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FirebaseMessagingService() {
    }

    @WorkerThread
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    @WorkerThread
    public void onDeletedMessages() {
    }

    @WorkerThread
    public void onMessageSent(@NonNull String msgId) {
    }

    @WorkerThread
    public void onSendError(@NonNull String msgId, @NonNull Exception exception) {
    }

    @WorkerThread
    public void onNewToken(@NonNull String token) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Handles a message or token Intent on a worker thread, as FCM does, then stops. */
    @Override
    public int onStartCommand(@Nullable final Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            try {
                if (intent != null) {
                    if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                        String token = intent.getStringExtra(EXTRA_TOKEN);
                        if (token != null) onNewToken(token);
                    } else if (ACTION_RECEIVE.equals(intent.getAction())) {
                        Bundle extras = intent.getExtras();
                        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
                    }
                }
            } finally {
                mainHandler.post(() -> stopSelf(startId));
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    // ---- for tests ----

    @NonNull
    public static Intent messageIntent(@NonNull Context context, @NonNull Class<? extends FirebaseMessagingService> service,
                                       @NonNull RemoteMessage message) {
        return new Intent(context, service).setAction(ACTION_RECEIVE).putExtras(message.toBundle());
    }

    @NonNull
    public static Intent newTokenIntent(@NonNull Context context, @NonNull Class<? extends FirebaseMessagingService> service,
                                        @NonNull String token) {
        return new Intent(context, service).setAction(ACTION_NEW_TOKEN).putExtra(EXTRA_TOKEN, token);
    }
}
