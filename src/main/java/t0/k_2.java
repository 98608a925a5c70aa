package t0;

/** Told of each emoji the processor finds in a text; {@link #b} returns false to stop the scan. */
public interface k_2 {
    boolean b(CharSequence text, int start, int end, s_2 emoji);

    Object getResult();
}
