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
        // Both calls take the int before the long, whichever constructor was used.
        switch (this.b) {
            case 0:
                VideoRendererEventListener.EventDispatcher.a(this.c, this.e, this.d);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.e(this.c, this.e, this.d);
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
