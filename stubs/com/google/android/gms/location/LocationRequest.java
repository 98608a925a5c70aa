// Stand-in for com.google.android.gms.location.LocationRequest (Play services location).
package com.google.android.gms.location;

import androidx.annotation.NonNull;

public final class LocationRequest {
    private final int priority;
    private final long intervalMillis;
    private final long minUpdateIntervalMillis;
    private final float minUpdateDistanceMeters;
    private final int maxUpdates;

    private LocationRequest(Builder b) {
        this.priority = b.priority;
        this.intervalMillis = b.intervalMillis;
        this.minUpdateIntervalMillis = b.minUpdateIntervalMillis < 0 ? b.intervalMillis : b.minUpdateIntervalMillis;
        this.minUpdateDistanceMeters = b.minUpdateDistanceMeters;
        this.maxUpdates = b.maxUpdates;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public int getMaxUpdates() {
        return maxUpdates;
    }

    public static final class Builder {
        private int priority;
        private long intervalMillis;
        private long minUpdateIntervalMillis = -1;
        private float minUpdateDistanceMeters;
        private int maxUpdates = Integer.MAX_VALUE;

        /**
         * No argument is checked in this builder. The real one rejects invalid values, such as a
         * negative interval or a max update count below one.
         */
        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder(long intervalMillis) {
            this(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMillis);
        }

        @NonNull
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @NonNull
        public Builder setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        @NonNull
        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        @NonNull
        public Builder setMinUpdateDistanceMeters(float minUpdateDistanceMeters) {
            this.minUpdateDistanceMeters = minUpdateDistanceMeters;
            return this;
        }

        @NonNull
        public Builder setMaxUpdates(int maxUpdates) {
            this.maxUpdates = maxUpdates;
            return this;
        }

        @NonNull
        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
