// Stand-in for com.google.firebase.messaging.FcmBroadcastProcessor (Firebase Messaging): its two task
// continuations under their shrunk names. After the message was handed to the service by binding,
// c gives the result code SUCCESS (-1), and d gives ERROR_ILLEGAL_STATE_EXCEPTION_FALLBACK_TO_BIND
// (403), the code for "starting the service failed, so it was bound instead". The task itself is not read.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastProcessor {
    static final int SUCCESS = -1;
    static final int ERROR_ILLEGAL_STATE_EXCEPTION_FALLBACK_TO_BIND = 403;

    private FcmBroadcastProcessor() {
    }

    public static Integer c(Task<?> task) {
        return SUCCESS;
    }

    public static Integer d(Task<?> task) {
        return ERROR_ILLEGAL_STATE_EXCEPTION_FALLBACK_TO_BIND;
    }
}
