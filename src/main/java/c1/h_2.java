package c1;

import t0.p_2;
import t0.s_2;

/** The emoji metadata the processor walks: the root {@link #e_3} of the code point tree. */
public class h_2 {
    private static final int DEFAULT_ROOT_SIZE = 1024;

    public final p_2 e_3 = new p_2(DEFAULT_ROOT_SIZE);

    /** Adds an emoji spelled by [codePoints] to the tree. */
    public void put(s_2 emoji, int[] codePoints) {
        e_3.put(emoji, codePoints, 0);
    }
}
