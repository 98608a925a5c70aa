// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package kotlin;

/** A mutable holder of one value (what the glue passes by reference). */
public final class i_2<T> {
    public T a;
}
