// Stand-in for Google Mobile Ads' VideoOptions: playback options for video ads; the stand-in's ads have
// no video, so nothing reads them; see AdStandIn.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {}

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
