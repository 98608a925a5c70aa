package com.google.android.exoplayer2.video;

/**
 * Each constructor sets b, and b decides which dispatcher call run makes.
 */
public final class b_2 implements Runnable {
    public final int b;
    public final long d;
    public final int e;
    public final VideoRendererEventListener.EventDispatcher c;

    public b_2(VideoRendererEventListener.EventDispatcher eventDispatcher, long longValue, int intValue) {
        // The (long, int) argument order selects e().
        this.b = 1;
        this.c = eventDispatcher;
        this.d = longValue;
        this.e = intValue;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Case 0 reports dropped frames (count, elapsed ms); the other reports the frame
        // processing offset (total offset us, frame count), whichever constructor was used.
        switch (this.b) {
            case 0:
                this.c.droppedFrames(this.e, this.d);
                return;
            default:
                this.c.reportVideoFrameProcessingOffset(this.d, this.e);
                return;
        }
    }

    public b_2(VideoRendererEventListener.EventDispatcher eventDispatcher, int intValue, long longValue) {
        // The (int, long) argument order selects a().
        this.b = 0;
        this.c = eventDispatcher;
        this.e = intValue;
        this.d = longValue;
    }
}
