// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigException (Firebase Remote Config).
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    public enum Code {
        UNKNOWN(0),
        CONFIG_UPDATE_STREAM_ERROR(1),
        CONFIG_UPDATE_MESSAGE_INVALID(2),
        CONFIG_UPDATE_NOT_FETCHED(3),
        CONFIG_UPDATE_UNAVAILABLE(4);

        private final int value;

        Code(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private final Code code;

    public FirebaseRemoteConfigException(@NonNull String detailMessage) {
        super(detailMessage);
        this.code = Code.UNKNOWN;
    }

    public FirebaseRemoteConfigException(@NonNull String detailMessage, @Nullable Throwable cause) {
        super(detailMessage, cause == null ? new Exception(detailMessage) : cause);
        this.code = Code.UNKNOWN;
    }

    public FirebaseRemoteConfigException(@NonNull String detailMessage, @NonNull Code code) {
        super(detailMessage);
        this.code = code;
    }

    @NonNull
    public Code getCode() {
        return code;
    }
}
