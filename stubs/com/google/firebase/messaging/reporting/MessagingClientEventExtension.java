// Stand-in for com.google.firebase.messaging.reporting.MessagingClientEventExtension (Firebase Messaging's client event log extension (protobuf message)): holds the message's
// encoded form; toByteArray gives a copy of it, as the datatransport payload.
package com.google.firebase.messaging.reporting;

public class MessagingClientEventExtension {
    private final byte[] encoded;

    public MessagingClientEventExtension(byte[] encoded) {
        this.encoded = encoded.clone();
    }

    public byte[] toByteArray() {
        return encoded.clone();
    }
}
