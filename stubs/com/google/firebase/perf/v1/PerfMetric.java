// Stand-in for com.google.firebase.perf.v1.PerfMetric (Firebase Performance's metric (protobuf message)): holds the message's
// encoded form; toByteArray gives a copy of it, as the datatransport payload.
package com.google.firebase.perf.v1;

public class PerfMetric {
    private final byte[] encoded;

    public PerfMetric(byte[] encoded) {
        this.encoded = encoded.clone();
    }

    public byte[] toByteArray() {
        return encoded.clone();
    }
}
